/*
 * Holds an optional usage timer that can be set, read or cleared.
 */
package app.domain

import app.catalog.UsageTimer

interface PlayerStateStore {
    fun getUsageTimer(): UsageTimer?
    fun setUsageTimer(timer: UsageTimer)
    fun clear()
}
