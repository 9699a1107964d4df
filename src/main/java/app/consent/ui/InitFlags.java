package app.consent.ui;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reference is final and shared by all threads. Only its value changes.
 */
public final class InitFlags {
    /**
     * Shared flag, false until set.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
