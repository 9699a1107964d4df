/*
 * Models the state of a screen request with one subclass per state. Idle, Pending, Loading and
 * Cancelled carry no data and each offers a shared INSTANCE. Success and Failed carry a screen
 * name, and Failed adds a FailureReason from a second set of data-free singletons.
 * LongSnapshotProgress reports position within a run of snapshots. The data-carrying classes
 * define equality over their constructor arguments, so statuses built from the same inputs compare
 * equal and hash alike.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

public abstract class ScreenStatus {
   public ScreenStatus() {
   }

   /**
    * The int argument is ignored; every subclass here calls this form with 0, which delegates to
    * the no-argument constructor.
    */
   public ScreenStatus(int marker) {
      this();
   }

   /**
    * Cancelled, Idle, Loading and Pending keep public constructors but define no equals, so
    * equality is by reference and a new instance does not equal INSTANCE.
    */
   public static final class Cancelled extends ScreenStatus {
      public static final Cancelled INSTANCE = new Cancelled();

      public Cancelled() {
         super(0);
      }
   }

   public static final class Failed extends ScreenStatus {
      public final ScreenStatus.FailureReason failureReason;
      public final String screenName;

      public Failed(ScreenStatus.FailureReason failureReason, String screenName) {
         super(0);
         // Both checks throw before any field is assigned, so a Failed never holds a null reason
         // or name.
         Intrinsics.checkNotNullParameter(failureReason, "failureReason");
         Intrinsics.checkNotNullParameter((Object)screenName, "screenName");
         this.failureReason = failureReason;
         this.screenName = screenName;
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ScreenStatus.Failed)) {
            return false;
         } else {
            ScreenStatus.Failed failed = (ScreenStatus.Failed)other;
            // FailureReason subclasses use reference equality, so reasons match only when both
            // sides hold the same object, such as the shared INSTANCE.
            if (!Intrinsics.areEqual(this.failureReason, failed.failureReason)) {
               return false;
            } else {
               return Intrinsics.areEqual((Object)this.screenName, (Object)failed.screenName);
            }
         }
      }

      @Override
      public final int hashCode() {
         // Mixes the same two fields that equals compares, reason hash times 31 plus name hash,
         // keeping equal objects on equal hashes.
         return this.failureReason.hashCode() * 31 + this.screenName.hashCode();
      }

      @Override
      public final String toString() {
         ScreenStatus.FailureReason failureReason = this.failureReason;
         String screenName = this.screenName;
         return "Failed(failureReason=" + failureReason + ", screenName=" + screenName + ")";
      }
   }

   /**
    * Reasons carry no data; each subclass exposes a shared INSTANCE and compares by reference.
    */
   public abstract static class FailureReason {
      public FailureReason() {
      }

      public FailureReason(int marker) {
         this();
      }

      public static final class Disabled extends ScreenStatus.FailureReason {
         public static final Disabled INSTANCE = new Disabled();

         public Disabled() {
            super(0);
         }
      }

      public static final class NetworkError extends ScreenStatus.FailureReason {
         public static final NetworkError INSTANCE = new NetworkError();

         public NetworkError() {
            super(0);
         }
      }

      public static final class Timeout extends ScreenStatus.FailureReason {
         public static final Timeout INSTANCE = new Timeout();

         public Timeout() {
            super(0);
         }
      }

      public static final class Unauthorized extends ScreenStatus.FailureReason {
         public static final Unauthorized INSTANCE = new Unauthorized();

         public Unauthorized() {
            super(0);
         }
      }

      public static final class Unknown extends ScreenStatus.FailureReason {
         public static final Unknown INSTANCE = new Unknown();

         public Unknown() {
            super(0);
         }
      }
   }

   public static final class Idle extends ScreenStatus {
      public static final Idle INSTANCE = new Idle();

      public Idle() {
         super(0);
      }
   }

   public static final class LongSnapshotProgress extends ScreenStatus {
      public final int numberOfSnapshots;
      public final int progressPercent;
      public final int snapshotIndex;

      public LongSnapshotProgress(int snapshotIndex, int numberOfSnapshots) {
         super(0);
         this.snapshotIndex = snapshotIndex;
         this.numberOfSnapshots = numberOfSnapshots;
         // The index is zero-based, hence the +1: for 4 snapshots, index 0 gives 25 * 1 = 25 and
         // index 3 gives 25 * 4 = 100. A count of 0 yields infinity, which the int cast turns into
         // Integer.MAX_VALUE for any index of 0 or more.
         this.progressPercent = (int)(100.0F / (float)numberOfSnapshots * (float)(snapshotIndex + 1));
      }

      /**
       * progressPercent is left out of equality because it is derived from the two fields compared
       * here.
       */
      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ScreenStatus.LongSnapshotProgress)) {
            return false;
         } else {
            ScreenStatus.LongSnapshotProgress progress = (ScreenStatus.LongSnapshotProgress)other;
            if (this.snapshotIndex != progress.snapshotIndex) {
               return false;
            } else {
               return this.numberOfSnapshots == progress.numberOfSnapshots;
            }
         }
      }

      @Override
      public final int hashCode() {
         // Example: index 1 of 4 hashes to 1 * 31 + 4 = 35.
         return this.snapshotIndex * 31 + this.numberOfSnapshots;
      }

      @Override
      public final String toString() {
         int snapshotIndex = this.snapshotIndex;
         int numberOfSnapshots = this.numberOfSnapshots;
         return "LongSnapshotProgress(snapshotIndex=" + snapshotIndex + ", numberOfSnapshots=" + numberOfSnapshots + ")";
      }
   }

   public static final class Loading extends ScreenStatus {
      public static final Loading INSTANCE = new Loading();

      public Loading() {
         super(0);
      }
   }

   public static final class Pending extends ScreenStatus {
      public static final Pending INSTANCE = new Pending();

      public Pending() {
         super(0);
      }
   }

   public static final class Success extends ScreenStatus {
      public final String screenName;

      public Success(String screenName) {
         super(0);
         Intrinsics.checkNotNullParameter((Object)screenName, "screenName");
         this.screenName = screenName;
      }

      @Override
      public final boolean equals(Object other) {
         if (this == other) {
            return true;
         } else {
            // Only the screen name is compared; any other ScreenStatus subtype is unequal.
            return !(other instanceof ScreenStatus.Success) ? false : Intrinsics.areEqual((Object)this.screenName, (Object)((ScreenStatus.Success)other).screenName);
         }
      }

      @Override
      public final int hashCode() {
         return this.screenName.hashCode();
      }

      @Override
      public final String toString() {
         String screenName = this.screenName;
         return "Success(screenName=" + screenName + ")";
      }
   }
}
