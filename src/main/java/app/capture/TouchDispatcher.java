/*
 * Runs a recorded touch on the main coroutine dispatcher. There, an OnScrollCalculated block built
 * from the coordinates, point, view, path, recorder and event dispatcher does the work. The
 * suspending call either suspends, returning its marker so the caller resumes later, or completes.
 */
package app.capture;

import android.graphics.Point;
import android.view.View;
import kotlin.coroutines.Continuation;

public final class TouchDispatcher implements SessionRecorder.TouchListener {

    public final SessionRecorder recorder;

    public final EventDispatcher dispatcher;

    /**
     * The Impl is stored under its EventDispatcher type, so only that interface is used
     * afterwards.
     */
    public TouchDispatcher(SessionRecorder recorder, EventDispatcher.Impl dispatcher) {
        this.recorder = recorder;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object dispatchTouch(View view, String path, Point point, int x, int y,
          Continuation<Object> continuation) {
        // Dispatchers.Main moves the block onto the Android main thread for its duration.
        kotlinx.coroutines.MainCoroutineDispatcher context = kotlinx.coroutines.Dispatchers.getMain();
        SessionRecorder recorder = this.recorder;
        EventDispatcher dispatcher = this.dispatcher;
        // The caller's continuation lets withContext resume the caller once the block finishes.
        Object obj = kotlinx.coroutines.BuildersKt.withContext(context,
              new OnScrollCalculated(x, y, point, view, dispatcher, recorder, path, null), continuation);
        // Only a result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back as it is; every other result becomes
        // kotlin.Unit.INSTANCE.
        if (obj == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return kotlin.Unit.INSTANCE;
    }
}
