/*
 * Reads and writes three user settings. Each read takes a fallback: the dashboard-visited read
 * defaults to false, and the age-change and sound reads default to true.
 */
package app.domain

interface SettingsStore {
    fun hasVisitedDashboard(default: Boolean = false): Boolean
    suspend fun setDashboardVisited(visited: Boolean)
    fun userCanChangeAge(default: Boolean = true): Boolean
    suspend fun setCanUpdateUserAge(enabled: Boolean)
    fun getPlaySoundEnabled(default: Boolean = true): Boolean
    suspend fun setCanPlaySound(enabled: Boolean)
}
