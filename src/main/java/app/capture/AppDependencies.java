/*
 * Holds one shared set of app objects as final fields for other code to read: a logger made per
 * instance, plus the two preference stores and the application passed in.
 */
package app.capture;

import android.app.Application;


public final class AppDependencies {
   public final Logger logger = new Logger();
   public final PreferenceStore2 preferenceStore;
   public final Application application;
   public final PreferencesStore sdkConfig;

   public AppDependencies(PreferencesStore sdkConfig, PreferenceStore2 preferenceStore, Application application) {
      this.sdkConfig = sdkConfig;
      this.preferenceStore = preferenceStore;
      this.application = application;
   }
}
