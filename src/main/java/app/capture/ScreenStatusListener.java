/*
 * Connects a screen callback to the status flow: a result goes straight to the supplied function,
 * while an error becomes a Failed status pushed into the status repository under this listener's
 * screen name.
 */
package app.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenStatusListener implements SourceModule.ScreenStatusCallback {
   public final String screenName;
   public final StatusRepository<ScreenStatus> statusRepository;
   public final Function1<SourceModule.ScreenResult, Unit> onSuccessBody;

   public ScreenStatusListener(String internalScreenName, StatusRepository<ScreenStatus> statusRepository, Function1<? super SourceModule.ScreenResult, Unit> onSuccessBody) {
      Intrinsics.checkNotNullParameter((Object)internalScreenName, "internalScreenName");
      Intrinsics.checkNotNullParameter(statusRepository, "statusRepository");
      Intrinsics.checkNotNullParameter(onSuccessBody, "onSuccessBody");
      this.screenName = internalScreenName;
      this.statusRepository = statusRepository;
      this.onSuccessBody = (Function1<SourceModule.ScreenResult, Unit>)onSuccessBody;
   }

   @Override
   public final void onResult(SourceModule.ScreenResult result) {
      Intrinsics.checkNotNullParameter(result, "result");
      // The success path never touches the repository; any status update there is left to
      // onSuccessBody.
      this.onSuccessBody.invoke(result);
   }

   @Override
   public final void onError(String error) {
      Intrinsics.checkNotNullParameter((Object)error, "error");
      // Every error, whatever its text, is recorded as Failed with the Disabled reason and this
      // listener's screen name.
      this.statusRepository.accept(new ScreenStatus.Failed((ScreenStatus.FailureReason)ScreenStatus.FailureReason.Disabled.INSTANCE, this.screenName));
   }
}
