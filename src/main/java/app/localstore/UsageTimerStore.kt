/*
 * Holds at most one usage timer under a fixed key. It converts between the domain and serializable
 * forms on each read and write.
 */
package app.localstore

import app.catalog.UsageTimer
import app.domain.PlayerStateStore
import app.mapper.toSerializableUsageTimer
import app.mapper.toUsageTimer
import app.storage3.KeyValueStore
import fr.telrobex.kids.data.local.internal.model.SerializableUsageTimer

/**
 * Persists and retrieves the usage timer.
 */
public class UsageTimerStore(
    private val complexValueStore: KeyValueStore<SerializableUsageTimer>,
) : PlayerStateStore {
    /**
     * Returns null when nothing is stored, including after clear.
     */
    override fun getUsageTimer(): UsageTimer? = complexValueStore.get(USAGE_TIMER_KEY)?.toUsageTimer()
    override fun clear() {
        complexValueStore.remove(USAGE_TIMER_KEY)
    }

    override fun setUsageTimer(timer: UsageTimer) {
        // Overwrites any timer stored earlier.
        complexValueStore[USAGE_TIMER_KEY] = timer.toSerializableUsageTimer()
    }

    private companion object {
        private const val USAGE_TIMER_KEY = "timer_key"
    }
}
