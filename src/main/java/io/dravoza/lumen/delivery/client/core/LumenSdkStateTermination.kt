/*
 * Lists how SDK state can end: naturally, through watchdog variants, or by unrecoverable error.
 */
package io.dravoza.lumen.delivery.client.core

enum class LumenSdkStateTermination {
    NATURAL, WATCHDOG, WATCHDOG_BATTERY, WATCHDOG_MEMORY, WATCHDOG_CPU, UNRECOVERABLE_ERROR,
}
