package app.localstore

import app.domain.AgeProgressRepository
import app.domain.SettingsStore
import app.storage3.Preferences

public class UserPreferencesStore(
    private val simpleValueStore: Preferences,
) : AgeProgressRepository, SettingsStore {
    private var cachedAge: Int? = null

    /**
     * When no age is stored, -1 is read and cached. Later calls return -1 without touching the
     * store until store clears the cache. A read and a store don't interleave, so a read begun
     * before a store can't cache the age that the store replaced.
     */
    @Synchronized
    override fun get(): Int = (cachedAge ?: simpleValueStore.getInt(USER_AGE, -1))
        .also { cachedAge = it }

    override suspend fun store(age: Int) = synchronized(this) {
        // The cache is cleared, not set, so the next read reloads the age from the store.
        cachedAge = null
        simpleValueStore.putInt(USER_AGE, age)
    }

    override suspend fun setDashboardVisited(visited: Boolean) {
        simpleValueStore.putBoolean(VISITED_DASHBOARD, visited)
    }

    override fun getPlaySoundEnabled(defaultValue: Boolean): Boolean = simpleValueStore.getBoolean(USER_PLAY_SOUND, defaultValue)

    override suspend fun setCanUpdateUserAge(enabled: Boolean) {
        // The flag is stored inverted, so the key holds true when choice is disabled.
        // userCanChangeAge inverts both default and result and must stay in step.
        simpleValueStore.putBoolean(USER_CHOOSE_AGE, !enabled)
    }

    override fun userCanChangeAge(defaultValue: Boolean): Boolean = !simpleValueStore.getBoolean(USER_CHOOSE_AGE, !defaultValue)

    override suspend fun setCanPlaySound(enabled: Boolean) {
        simpleValueStore.putBoolean(USER_PLAY_SOUND, enabled)
    }

    override fun hasVisitedDashboard(defaultValue: Boolean): Boolean = simpleValueStore.getBoolean(VISITED_DASHBOARD, defaultValue)

    private companion object {
        const val USER_AGE = "user_age"
        const val USER_CHOOSE_AGE = "user_choose_age"
        const val USER_PLAY_SOUND = "user_play_sound"
        const val VISITED_DASHBOARD = "visited_dashboard"
    }
}
