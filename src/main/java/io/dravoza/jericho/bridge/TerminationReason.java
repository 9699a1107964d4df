/*
 * Six stop reasons; four are watchdog stops, and three of those name a resource.
 */
package io.dravoza.jericho.bridge;

/**
 * Why the native SDK stopped; absent while it runs.
 */
enum TerminationReason {
    NATURAL,
    WATCHDOG,
    WATCHDOG_BATTERY,
    WATCHDOG_CPU,
    WATCHDOG_MEMORY,
    UNRECOVERABLE_ERROR
}
