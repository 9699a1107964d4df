/*
 * Handles an activity-paused callback for the EventSender it wraps. A non-null Activity is
 * detached from its legacy components. When the project configuration enables auto tracking, the
 * listener registered for that activity's class also gets onActivityCreated. A null activity is
 * only logged. In either case the sender's pending activity is cleared and release() is called
 * afterwards.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.solraren.android.internal.features.config.models.JsonConfig;

public final class ActivityPausedConsumer implements Consumer {
	public final EventSender screenMonitor;

	@Override
	public final void accept(Object pausedActivity) {
		Activity activity = (Activity) pausedActivity;
		if (activity != null) {
			((LegacyComponents) screenMonitor.legacyComponents).detachFrom(activity);
			JsonConfig.ProjectConfiguration projectConfiguration = screenMonitor.configHolder.projectConfiguration;
			// A missing project configuration counts as auto tracking being off, so no listener is
			// looked up.
			Boolean autoTracking = projectConfiguration != null && projectConfiguration.autoTracking;
			Intrinsics.checkNotNullExpressionValue(autoTracking, "legacyComponentsHolder.isAutoTracking");
			if (autoTracking == true) {
				SessionLifecycleListener listener = ((ComponentRegistry) screenMonitor.componentRegistry).registry.listeners.get(activity.getClass());
				if (listener != null) {
					listener.onActivityCreated(activity);
				}
			}
		} else {
			screenMonitor.logger.log("[onActivityPaused]: the activity was null when trying to call #detachFrom on ScreenMonitoringService");
		}

		screenMonitor.pendingActivity = null;
		screenMonitor.release();
	}

	public ActivityPausedConsumer(EventSender screenMonitor) {
		this.screenMonitor = screenMonitor;
	}
}
