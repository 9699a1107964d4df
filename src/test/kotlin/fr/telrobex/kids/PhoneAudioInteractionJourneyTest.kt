package fr.telrobex.kids

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import audiodialog.AudioInteractionDialogFragment
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** The audio interruption from the launcher: home's age button pressed while a podcast plays asks first. */
// Its own sandbox (the extra instrumented package keys it apart): Compose's frame clock outlives
// a sandbox's earlier Compose screens.
@org.robolectric.annotation.Config(instrumentedPackages = ["audiodialog"])
class PhoneAudioInteractionJourneyTest : PodcastJourney() {

    private fun stateMachine() = app.appModule.session.javaClass.getDeclaredField("appStateMachine")
        .apply { isAccessible = true }.get(app.appModule.session) as PlayerCommands

    @Test
    fun changingTheAgeOverAPodcastAsksFirst() {
        openPodcastList()
        playFirstEpisode()
        find<android.view.View>(menu.MenuEntryType.Home.ordinal)!!.performClick()
        assertTrue("on ${screen()}", await { screen() is fr.telrobex.kids.home.HomeFragment })
        click(R.id.ageButton)
        assertTrue("state ${stateMachine().state}", await {
            activity.supportFragmentManager.findFragmentByTag(AudioInteractionDialogFragment.tag) != null
        })
        assertTrue(composeTexts().toString(), await { shows("Changer d'âge arrête l'écoute en cours.") })
        tap("Oui")
        // Confirmed: the audio player closes and the age change shows.
        assertTrue("state ${stateMachine().state}", await {
            stateMachine().state is AppState.Stacked.AgeChange && stateMachine().uiState == PlayerUiState.Hidden
        })
        assertTrue(await { activity.supportFragmentManager.findFragmentByTag(selreza.AgeDialogFragment.tag) != null })
    }
}
