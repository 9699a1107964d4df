/*
 * Holds mutable public fields. recycle stores the object in a ThreadLocal slot, one per thread, so
 * a later recycle on the same thread replaces the earlier object.
 */
package app.capture;

/** A pooled message (one kept per thread by StateFactory.obtain): flags, a type and a target. */
public final class calculateNewFlag {
    public static final ThreadLocal<calculateNewFlag> pool = new ThreadLocal<>();
    public int flags;
    public int type;
    public Object target;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** Returns this message to the thread's pool. */
    public void recycle() {
        target = null;
        pool.set(this);
    }
}
