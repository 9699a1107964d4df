/*
 * Hands out builder objects: the three static methods return a fresh, unconfigured instance on
 * each call, while createQueryRunner combines both stored sources into a new ServiceBundle.
 */
package app.capture;

public final class BuilderFactory {
   public final NetworkClient primarySource;
   public final SourceHolder secondarySource;

   public BuilderFactory(NetworkClient primarySource, SourceHolder secondarySource) {
      this.primarySource = primarySource;
      this.secondarySource = secondarySource;
   }

   public static FragmentCallbackRule createPrimaryBuilder() {
      return new FragmentCallbackRule();
   }

   public static SecondaryBuilder createSecondaryBuilder() {
      return new SecondaryBuilder();
   }

   public static ViewPagerFinder createTertiaryBuilder() {
      return new ViewPagerFinder();
   }

   /**
    * Both sources are passed exactly as stored, including null ones, since the constructor makes
    * no check.
    */
   public final ServiceBundle createQueryRunner() {
      return new ServiceBundle(this.primarySource, this.secondarySource);
   }
}
