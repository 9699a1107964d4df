/*
 * Checks the toInteraction extension on each kind of AppState, asserting that it returns the very
 * same CastInteraction object.
 */
package navbar.internal

import app.state.AppState
import app.state.PlaylistState
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction
import org.junit.Assert.assertSame
import org.junit.Test

class CastInteractionMapperTest {

    @Test
    fun `each screen reports its own cast interaction`() {
        // assertSame compares by identity, so each interaction must be a single shared instance.
        assertSame(CastInteraction.Home, AppState.Home().toInteraction())
        assertSame(
            CastInteraction.Player,
            AppState.Player(PlaylistState.EmptyPlaylist, AppState.Home()).toInteraction()
        )
        assertSame(CastInteraction.Settings, AppState.Transitional.Settings.toInteraction())
        // Launch has no interaction of its own and reports Home.
        assertSame(CastInteraction.Home, AppState.Launch.toInteraction())
    }
}
