/*
 * Platform hooks the native SDK calls for battery level, memory usage and system CPU usage.
 */
package io.dravoza.jericho.bridge;

/**
 * Battery, memory and CPU figures the native SDK reads from the platform.
 */
public abstract class SystemResourceReporter {
    public abstract BatteryLevel getBatteryInfo();

    public abstract MemoryUsage getMemoryUsage();

    public abstract CpuUsage getSystemCpuUsage();
}
