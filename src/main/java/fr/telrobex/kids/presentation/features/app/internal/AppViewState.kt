/*
 * Most states are singletons. MediaGroup, Settings and Consent carry data, and as data classes
 * they compare equal by their values. Settings' pageId and MediaGroup's id are typed only as
 * Serializable, so any serializable value fits, for example a SettingsPage constant. Ready is the
 * one state that extends Idle, so an "is Idle" check also matches Ready.
 */
package fr.telrobex.kids.presentation.features.app.internal

import java.io.Serializable

/** What the TV program shows: TvMainActivity maps each state to a destination of its graph. */
sealed class AppViewState {
    object Loading : AppViewState()
    /**
     * A null presetVideoId means no video is chosen in advance.
     */
    data class MediaGroup(val mediaGroupId: Serializable, val presetVideoId: String? = null) : AppViewState()
    object Home : AppViewState()
    object Start : AppViewState()
    object Reset : AppViewState()
    object Browse : AppViewState()
    object Player : AppViewState()
    /** The player is shown over the current screen, which stays as it is. */
    object Ready : Idle()
    object Search : AppViewState()
    data class Settings(val pageId: Serializable) : AppViewState()
    object Profile : AppViewState()
    object Kids : AppViewState()
    object Catalog : AppViewState()
    object Favorites : AppViewState()
    object Heroes : AppViewState()
    object History : AppViewState()
    object Collection : AppViewState()
    object Program : AppViewState()
    object Parental : AppViewState()
    object Exit : AppViewState()
    object Error : AppViewState()
    object Empty : AppViewState()
    object Connected : AppViewState()
    object Connecting : AppViewState()
    object Waiting : AppViewState()
    object Offline : AppViewState()
    object Retry : AppViewState()
    /**
     * Idle is an open class, not an object, so each Idle() is a distinct instance and two of them
     * are never equal.
     */
    open class Idle : AppViewState()
    object Refresh : AppViewState()
    object Splash : AppViewState()
    /** A screen of the consent journey (asked on a start without a stored consent). */
    data class Consent(val step: privacy.ConsentJourney.Step) : AppViewState()
    /** The viewing timer set for the child: what is left of today's time, shown after the start. */
    object Timer : AppViewState()
}
