/*
 * Routes the overlay view's events to the OverlayService's view model and layout manager. Each
 * method first reads service.viewModel and throws UninitializedPropertyAccessException while it is
 * null, so none may run before the service sets it; hideOverlay and setUpSnapshot also need
 * service.layoutManager. Showing and hiding toggle the capture listener and the recorder's pause
 * state. Snapshot work runs as coroutines launched from the view model's scope.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;

import com.solraren.android.internal.features.clientmode.ui.overlay.OverlayService;
import com.solraren.android.internal.features.clientmode.ui.settings.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;

public final class OverlayController implements OverlayLayoutManager.OverlayViewEvents {
    public final OverlayService service;

    @Override
    public final void showOverlay() {
        OverlayViewModel viewModel = this.service.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }

        OverlayViewModel overlayViewModel = viewModel;
        // Turns the capture listener and the recorder's pause state on together; hideOverlay turns
        // both off.
        overlayViewModel.captureListener.enabledState.enabled.set(true);
        VerticalRecyclerViewCapture backgroundCapture = overlayViewModel.recordCapture;
        backgroundCapture.pauseStateSetter.enabled.set(true);
    }

    @Override
    public final void hideOverlay() {
        OverlayViewModel viewModel = this.service.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }

        OverlayViewModel overlayViewModel = viewModel;
        // Cancels the job in the view model's coroutine context, which also covers the coroutines
        // that setUpSnapshot and takeSnapshot start from that context.
        kotlinx.coroutines.JobKt.cancel(overlayViewModel.scope, null);
        CaptureListener captureListener = overlayViewModel.captureListener;

        captureListener.enabledState.enabled.set(false);
        // Clearing the callback leaves the disabled listener with nothing to call until one is set
        // again.
        captureListener.callback = null;
        VerticalRecyclerViewCapture recorderCapture = overlayViewModel.recordCapture;
        recorderCapture.pauseStateSetter.enabled.set(false);
        RecyclerVisibilityTracker recyclerViewWalker = recorderCapture.recyclerViewWalker;
        recyclerViewWalker.withRecyclerView(new RecyclerViewCleaner(recyclerViewWalker));
        OverlayLayoutManager overlayLayoutManager = this.service.layoutManager;
        if (overlayLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayLayoutManager");
            overlayLayoutManager = null;
        }
        OverlayRenderer.render(overlayLayoutManager.getOverlayState());
    }

    @Override
    public final void openSettings() {
        OverlayViewModel viewModel = this.service.viewModel;
        if (viewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        viewModel = null;
    }

        Context context = viewModel.contextProvider.context;
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the provided context is not an
        // Activity, such as a service context.
        context.startActivity((new Intent(context, SettingsActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public final void setUpSnapshot() {
        OverlayViewModel viewModel = this.service.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }

        OverlayViewModel overlayViewModel = viewModel;
        OverlayLayoutManager overlayLayoutManager = this.service.layoutManager;
        if (overlayLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayLayoutManager");
            overlayLayoutManager = null;
        }

        // Binds the layout manager's showSnapshotDialog so the launched coroutine can call it with
        // a SnapshotConfig and suspend until it returns.
        SnapshotDialogFunction setUp = new SnapshotDialogFunction(overlayLayoutManager);
        overlayViewModel.getClass();
        Intrinsics.checkNotNullParameter(setUp, "setUp");

        // Adds the main dispatcher to the view model's context, so the dialog work runs on the
        // main thread and is still cancelled with that context's job.
        kotlinx.coroutines.BuildersKt.launch(CoroutineScopeKt.CoroutineScope(overlayViewModel.scope.plus(kotlinx.coroutines.Dispatchers.getMain())), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CaptureSnapshotCoroutine(overlayViewModel, setUp, null));
    }

    @Override
    public final void takeSnapshot() {
        OverlayViewModel viewModel = this.service.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel = null;
        }

        OverlayViewModel overlayViewModel = viewModel;
        // Unlike setUpSnapshot, this launch adds no dispatcher, so it runs with whatever the view
        // model's context provides.
        kotlinx.coroutines.BuildersKt.launch(CoroutineScopeKt.CoroutineScope(overlayViewModel.scope), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new HighlightDashboardUseCase(overlayViewModel, (kotlin.coroutines.Continuation) null));
        VerticalRecyclerViewCapture capture = overlayViewModel.recordCapture;
        // Sets the recorder's pause state to false. It then calls the scroll-idle callback
        // directly, if one is set, without waiting for scrolling to settle.
        capture.pauseStateSetter.enabled.set(false);
        Function0<Unit> onScrollIdle = capture.recyclerViewWalker.onScrollIdle;
        if (onScrollIdle != null) {
            onScrollIdle.invoke();
        }
    }

    public OverlayController(OverlayService service) {
        this.service = service;
    }
}
