package app.domain

import app.catalog.UsageTimer

interface PlayerStateStore {
    fun getUsageTimer(): UsageTimer?
    fun saveUsageTimer(timer: UsageTimer)
    /**
     * Removes the stored usage timer state.
     */
    fun clearUsageTimer()
}
