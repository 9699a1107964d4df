/*
 * Hands out per-thread pooled flag objects and creates thread-safe state holders. StateValue keeps
 * its current value under its own lock. It notifies observers through its base class only when an
 * accepted value differs by equals.
 */
package app.capture;

import android.os.Looper;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class StateFactory {
    // Reuses the instance cached for the current thread if there is one; the thread needs a looper.
    @NotNull
    public static final calculateNewFlag obtain(Object target) {
        ThreadLocal<calculateNewFlag> pool = calculateNewFlag.pool;
        // On a thread with no looper, this throws NullPointerException before the pool is touched.
        Objects.requireNonNull(Looper.myLooper());
        calculateNewFlag flag = pool.get();
        if (flag == null) {
            flag = new calculateNewFlag();
        } else {
            // Clearing the slot means the same object cannot be handed out twice on this thread.
            pool.set(null);
        }
        // Pooled objects keep their earlier state, so flags, type and target are reset every time.
        flag.setFlags(0);
        flag.type = 1;
        flag.target = target;
        return flag;
    }

    @NotNull
    public static final <T> StateValue<T> stateOf(T value) {
        return new StateValue<>(value);
    }

    public static final class StateValue<T> extends ThrottleQueue implements EventStream<T> {
        public T value;

        public StateValue(T initialValue) {
            super();
            this.value = SourceConfig.checkNotNull(initialValue);
        }

        @Override
        public final synchronized T get() {
            return this.value;
        }

        @Override
        public final void accept(T newValue) {
            synchronized(this) {
                if (!newValue.equals(this.value)) {
                    this.value = newValue;
                } else {
                    return;
                }
            }

            // Notification happens outside the lock, so listeners run without holding it. An equal
            // value returns early and notifies nobody.
            this.notifyChanged();
        }
    }
}
