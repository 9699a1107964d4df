/*
 * Wraps a RecyclerVisibilityTracker in a no-argument Kotlin function that, on each call, schedules
 * a new RecyclerVisibilityTask on that same tracker.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScheduleClientModeAction extends Lambda implements Function0 {
   public final RecyclerVisibilityTracker clientModeController;

   public ScheduleClientModeAction(RecyclerVisibilityTracker clientModeController) {
      super(0);
      this.clientModeController = clientModeController;
   }

   @Override
   public final Object invoke() {
      RecyclerVisibilityTracker tracker = this.clientModeController;
      // A fresh task is built per call, so repeated invocations never share a task object.
      tracker.schedule(new RecyclerVisibilityTask(tracker));
      return Unit.INSTANCE;
   }
}
