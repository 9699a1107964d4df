/*
 * Builds the capture stack from the application. It pulls shared services from ServiceLocator,
 * wires an activity tracker to a view-event listener, and from these creates a session tracker, an
 * event sender and a screen tracker. The session tracker comes first because both later objects
 * take it. ComposeState is set up before the event sender reads its preferences store.
 */
package app.capture;

import android.app.Application;
import android.util.DisplayMetrics;

import com.solraren.android.internal.features.clientmode.manager.ClientModeManagerImpl;
import com.solraren.android.internal.features.config.models.JsonConfig;

import java.util.Collections;

import org.json.JSONObject;

public final class SdkHolder {
   public static SdkHolder instance;
   public final SessionTracker sessionTracker;
   public final EventSender eventSender;
   public final ScreenTracker2 screenTracker;

   public SdkHolder(Application application) {
      // The locator supplies the preference visibility renderer, storage, device info and
      // coroutine scope used to build the trackers below.
      ServiceLocator serviceLocator = ServiceLocator.getInstance(application);
      OverlayRenderer preferenceVisibility = serviceLocator.getPreferenceVisibility();
      PathGenerator pathGenerator = new PathGenerator(application, preferenceVisibility);
      AppStorage storage = serviceLocator.getStorage();
      ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker(storage, application, new DisplayMetrics());
      DeviceInfo deviceInfo = serviceLocator.getDeviceInfo();
      SdkScope scope = serviceLocator.getCoroutineScope();
      ViewEventListener viewEventListener = new ViewEventListener(deviceInfo, scope);
      // The listener is registered before the tracker reaches SessionTracker, so the tracker
      // handed over already forwards to viewEventListener.
      activityTracker.addListener(viewEventListener);
      ThemeProvider themeProvider = ServiceLocator.getInstance(application).getThemeProvider();
      ObservableValue<ConfigHolder<JSONObject>> jsonConfigObservable = ServiceLocator.getInstance(application).getJsonConfigObservable();
      SdkScope sessionScope = ServiceLocator.getInstance(application).getCoroutineScope();
      ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> projectConfigObservable = ServiceLocator.getInstance(application).getProjectConfigObservable();
      FetchDownloadedMediaUseCase fetchDownloadedMediaUseCase = ServiceLocator.getInstance(application).getFetchDownloadedMediaUseCase();
      // Both eventSender and screenTracker receive this same SessionTracker, so it must exist
      // before either is constructed.
      this.sessionTracker = new SessionTracker(application, themeProvider, jsonConfigObservable, sessionScope, projectConfigObservable, fetchDownloadedMediaUseCase, activityTracker);
      // Called before eventSender is built, which reads ComposeState.getPreferencesStore(). The
      // returned value is not kept.
      ComposeState.getInstance(application);
      // The client-mode list holds exactly one element, the value of b() on the client-mode
      // manager. That manager is cast to ClientModeManagerImpl and the accept-all provider to
      // AcceptAllProvider, so a locator returning another type throws ClassCastException here.
      this.eventSender = new EventSender(application, new ApiClient(new ModelMapper()), pathGenerator, this.sessionTracker, ServiceLocator.getInstance(application).getThemeProvider(), ((AcceptAllProvider)ServiceLocator.getInstance(application).getAcceptAllProvider()).getFilteredStream(), ServiceLocator.getInstance(application).getNetworkModule(), ServiceLocator.getInstance(application).getCoroutineScope(), Collections.singletonList(((ClientModeManagerImpl)ClientModeLocator.getInstance(application).getClientModeManager()).b()), EventQueueHolder.getInstance(), ServiceLocator.getInstance(application).getDeviceInfo(), ServiceLocator.getInstance(application).getLifecycleTracker(), ComposeState.getPreferencesStore());
      // ConfigValue is given the same SessionTracker, so the screen tracker and its config both
      // hold one shared instance.
      this.screenTracker = new ScreenTracker2(this.sessionTracker, new ConfigValue(application, ServiceLocator.getInstance(application).getConfigSource(), ServiceLocator.getInstance(application).getConfigRepository(), ServiceLocator.getInstance(application).getThemeProvider(), this.sessionTracker), ServiceLocator.getInstance(application).getStorage());
   }
}
