/*
 * Unit of work a PlatformThread runs, supplied by the native SDK.
 */
package io.dravoza.jericho.bridge;

/**
 * Body of a platform thread, given by the native SDK.
 */
public abstract class ThreadFn {
    public abstract void run();
}
