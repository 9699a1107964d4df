/*
 * Platform hook that builds a named thread running a native ThreadFn.
 */
package io.dravoza.jericho.bridge;

/**
 * Creates the platform threads the native SDK asks for.
 */
public abstract class PlatformThreadFactory {
    public abstract PlatformThread create(String name, ThreadFn func);
}
