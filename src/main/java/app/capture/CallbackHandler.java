/*
 * Android Handler that runs deferred work on its thread, with one instance per thread. schedule
 * registers a task with its owner and posts message 3, which runs the task if removeHandler
 * accepts it. Message 2 dispatches a pending ThrottleQueue, re-posting itself through the queue's
 * handler while the throttle interval hasn't passed, and hands each listener to its paired
 * CallbackHandler through schedule. Messages 0, 1, 4 and 5 call flush, clear, detach and attach on
 * the message object.
 */
package app.capture;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public final class CallbackHandler extends Handler {

    /**
     * Each thread keeps its own handler, held weakly so that a collected handler is replaced on
     * the next getInstance.
     */
    public static final ThreadLocal<WeakReference<CallbackHandler>> instances =
            new ThreadLocal<>();

    public final PairRegistry<PendingTask, Object> listeners = new PairRegistry<>();

    public static CallbackHandler getInstance() {
        WeakReference<CallbackHandler> reference = CallbackHandler.instances.get();
        CallbackHandler handler = reference != null ? reference.get() : null;
        if (handler == null) {
            // The implicit constructor calls Handler(), which binds to the calling thread's Looper
            // and throws if that thread has none, so getInstance must run on a looper thread.
            handler = new CallbackHandler();
            CallbackHandler.instances.set(new WeakReference<>(handler));
        }
        return handler;
    }

    /**
     * Synchronized on this handler, so concurrent schedule calls register and post one at a time;
     * message 3 is posted only when addPair returns true.
     */
    public final synchronized void schedule(PendingTask task, Object owner) {
        if (listeners.addPair(task, owner))
            obtainMessage(3, task).sendToTarget();
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                ((ThrottleQueue) message.obj).flush();
                return;
            case 1:
                ((ThrottleQueue) message.obj).clear();
                return;
            case 2: {
                ThrottleQueue queue = (ThrottleQueue) message.obj;
                synchronized (queue.owner) {
                    if (queue.pending) {
                        if (queue.throttleMillis > 0) {
                            long now = SystemClock.elapsedRealtime();
                            long elapsed = now - queue.lastDispatchTime;
                            // Example: with throttleMillis 100 and the last dispatch 30 ms ago,
                            // elapsed is 30, so message 2 is re-sent with a 70 ms delay and
                            // pending stays true.
                            if (elapsed < queue.throttleMillis) {
                                // Too early: retry once the throttle interval has passed.
                                Handler handler = queue.handler;
                                handler.sendMessageDelayed(handler.obtainMessage(2, queue), queue.throttleMillis - elapsed);
                                return;
                            }
                            // The dispatch time is recorded only when throttling is on; with
                            // throttleMillis 0 or less, a pending queue dispatches at once.
                            queue.lastDispatchTime = now;
                        }
                        queue.pending = false;
                        // Listeners are stored as consecutive (task, handler) pairs.
                        for (int i = 0; i < queue.listeners.length; i += 2) {
                            PendingTask listener = (PendingTask) queue.listeners[i];
                            CallbackHandler target = (CallbackHandler) queue.listeners[i + 1];
                            if (listener != null) {
                                target.schedule(listener, queue.owner);
                            }
                        }
                    }
                }
                return;
            }
            case 3:
                PendingTask task = (PendingTask) message.obj;
                // The task runs only when removeHandler returns true for it.
                if (listeners.removeHandler(task))
                    task.run();
                return;
            case 4:
                ((ViewTracker) message.obj).detach();
                return;
            case 5:
                ((ViewTracker) message.obj).attach();
                return;
        }
    }
}
