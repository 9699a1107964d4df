/*
 * Handle the native SDK uses to join, detach or inspect a thread the platform created.
 */
package io.dravoza.jericho.bridge;

/**
 * A thread the platform runs for the native SDK.
 */
public abstract class PlatformThread {
    public abstract void detach();

    public abstract void join() throws InterruptedException;

    public abstract boolean isMainThread();

    public abstract boolean joinable();
}
