/*
 * Turns activity, fragment and batch callbacks into screen-view events. Each callback builds a
 * screen-name generator from a view descriptor, the pending flag and the last stored screen name,
 * plus a log message, then calls reportScreen. That method stores the resolved name, type and
 * custom variables on the shared config, sends an optional end-of-screen event and the new screen
 * view to the session's event sink, and clears pending. Config must be a ConfigurableMarker and
 * the tracker an ActivityConfig, or the casts throw.
 */
package app.capture;

import android.app.Activity;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

public abstract class ScreenChangeTracker implements ActivityEventListener {
   /**
    * Shared zero-length customVars passed by callbacks whose events carry no custom variables.
    */
   public static final CustomVar[] EMPTY_ARRAY = new CustomVar[0];
   public final PathGenerator dispatcher;
   /**
    * Read by every callback into its name generator and reset to false at the end of each
    * reportScreen, whatever the outcome.
    */
   public boolean pending = false;
   public final Logger logger;
   public final SessionMarker config;

   public ScreenChangeTracker(PathGenerator dispatcher, Logger logger, ConfigurableMarker config) {
      this.dispatcher = dispatcher;
      this.logger = logger;
      this.config = config;
   }

   @Override
   public final void onActivityEvent(Activity activity, String activityName, long timestamp) {
      UserAgentRepository viewDescriptor = new UserAgentRepository(activity, activityName, this.dispatcher);
      this.reportScreen(activity, new OverrideTextMapper(this.pending, ((ConfigurableMarker)this.config).screenName, viewDescriptor), new ScreenLogMessage(activity, (Fragment)null, activityName), timestamp, activityName, EMPTY_ARRAY);
   }

   @Override
   public final void onActivityResumed(Activity activity, long timestamp) {
      GroupMapper viewDescriptor = new GroupMapper(activity, this.dispatcher);
      this.reportScreen(activity, new OverrideTextMapper(this.pending, ((ConfigurableMarker)this.config).screenName, viewDescriptor), new ScreenLogMessage(activity), timestamp, "", EMPTY_ARRAY);
   }

   @Override
   public final void onFragmentEvent(Activity activity, Fragment fragment, long timestamp) {
      FragmentViewCreator viewDescriptor = new FragmentViewCreator(activity, fragment, this.dispatcher);
      this.reportScreen(activity, new OverrideTextMapper(this.pending, ((ConfigurableMarker)this.config).screenName, viewDescriptor), new ScreenLogMessage(activity, fragment, (String)null), timestamp, "", EMPTY_ARRAY);
   }

   @Override
   public final void onBatchEvent(Activity activity, String activityName, CustomVar[] customVars, long timestamp) {
      UserAgentRepository viewDescriptor = new UserAgentRepository(activity, activityName, this.dispatcher);
      // Batch events use DeleteDownloadedProgramUseCase as the name generator and forward the
      // caller's customVars instead of the empty array.
      this.reportScreen(activity, new DeleteDownloadedProgramUseCase(this.pending, ((ConfigurableMarker)this.config).screenName, viewDescriptor), new ScreenLogMessage(activity, (Fragment)null, activityName), timestamp, activityName, customVars);
   }

   public final void reportScreen(Activity activity, Function1 screenNameGenerator, ScreenLogMessage logMessage, long timestamp, String screenType, CustomVar[] customVars) {
      Window window = activity.getWindow();
      if (window != null) {
         FrameLayout screenContainer = (FrameLayout)window.findViewById(16908290);
         String screenName = (String)screenNameGenerator.invoke(screenContainer);
         // A null name from the generator skips the whole report: config, events and log stay
         // untouched, but pending is still cleared.
         if (screenName != null) {
            ConfigurableMarker marker = (ConfigurableMarker)this.config;
            marker.screenName = screenName;
            marker.screenType = screenType;
            marker.customVars = customVars;

            // Clamp the long value into the int range.
            int number = (int)Math.max(Math.min(timestamp, (long)Integer.MAX_VALUE), (long)Integer.MIN_VALUE);
            // Casting this to ActivityConfig reaches the event factory and session state, so only
            // ActivityConfig subclasses can report.
            ActivityConfig tracker = (ActivityConfig)this;
            ScreenViewEvent.Builder screenView = (ScreenViewEvent.Builder)tracker.eventFactory.create(4);
            // screenTime gets the clamped value; for example, a timestamp of 3000000000 becomes
            // 2147483647.
            screenView.screenTime = number;
            screenView.screenType = screenType;
            screenView.customVars = customVars;
            boolean endOfScreenViewEnabled = ProjectChooserKt.isFeatureEnabled(ComposeState.instance, "endofscreenview_event");
            // The builder's own timestamp field, not the clamped screenTime, is stored under
            // SCREEN_TIMESTAMP, before the end-event check.
            tracker.state.preferences.put(PreferenceKey.SCREEN_TIMESTAMP, screenView.timestamp);
            if (endOfScreenViewEnabled) {
               SessionState state = tracker.state;
               // lastScreenView still holds the previous builder, so this checks the previous view's
               // sequence number.
               if (state.lastScreenView != null && state.lastScreenView.sequence != 0) {
                  AnalyticsEvent.EventBuilder endEvent = tracker.eventFactory.create(24);
                  state.eventSink.accept(endEvent);
               }
            }

            // Replaced only after the end-event check so the check sees the prior view; the end
            // event therefore reaches the sink ahead of the new screen view.
            tracker.state.lastScreenView = screenView;
            tracker.state.eventSink.accept(screenView);
            this.logger.debug((String)logMessage.build());
         }
      } else {
         String activityName = activity.getClass().getSimpleName();
         this.logger.warn("[OnScreenChanged]: Was called for activity: [%s]  but the activity did not have a Window", activityName);
      }

      this.pending = false;
   }
}
