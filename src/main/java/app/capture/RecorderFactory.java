/*
 * Picks which SourceModule records captures, using the platform SDK level read once at
 * construction and a stored snapshot-mode preference.
 */
package app.capture;

import android.annotation.SuppressLint;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;


public final class RecorderFactory {
   public final int sdkVersion;
   public final ServiceHandle liveActivityProvider;
   public final PreferencesStore preferencesStore;

   @SuppressLint({"NewApi"})
   public final SourceModule createRecorder(boolean persistentMode) {
      // Returns SnapshotSourceModule only when the SDK level is 26 or above and either
      // persistentMode is true or CLIENT_MODE_STATIC_SNAPSHOT_MODE is set (default false); for
      // example, persistentMode true on SDK 24 still yields StandardSourceModule.
      return (!persistentMode && !this.preferencesStore.getBoolean(PreferenceKey.CLIENT_MODE_STATIC_SNAPSHOT_MODE, false)) || this.sdkVersion < 26 ? new StandardSourceModule() : new SnapshotSourceModule(new SnapshotRenderer(), this.liveActivityProvider);
   }

   public RecorderFactory(ServiceHandle liveActivityProvider, PreferencesStore preferencesStore) {
      Intrinsics.checkNotNullParameter(liveActivityProvider, "liveActivityProvider");
      Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");
      this.liveActivityProvider = liveActivityProvider;
      this.preferencesStore = preferencesStore;
      this.sdkVersion = Build.VERSION.SDK_INT;
   }
}
