/*
 * Checks CheckPasswordUseCase against a WordSet, and the view state SecurityCodeViewStateMapper
 * builds for each ParentalControlTrigger. The code is three PasswordItems whose numbers are the
 * digits to type and whose words are shown. The executor's cancel only sets a flag, so the test
 * can tell whether the dialog's action closed it.
 */
package startflow

import app.catalog.PasswordItem
import app.catalog.ResultStatus
import app.catalog.WordSet
import domain.usecases.CheckPasswordUseCase
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import parental.security.SecurityCodeExecutor
import parental.security.SecurityCodeState
import parental.security.SecurityCodeViewStateMapper
import parental.securitycode.SecurityCodeResourcesProvider

/** The parental code: the words to type, the check of the digits, and when the dialog can close. */
class ParentalCodeTest {
    private val resources = object : SecurityCodeResourcesProvider {
        override val defaultMessage = "Ask a grown-up"
        override val timerEndMessage = "Time is up"
        override val alertSound = 1
        override val settingsSound = 2
        override val timerEndSound = 3
        override val introSound = 4
        override val errorSound = 5
        override val successSound = 6
    }
    private var cancelled = false
    private val executor = object : SecurityCodeExecutor { override fun cancel() { cancelled = true } }
    private val code = WordSet(listOf(PasswordItem(1, "un"), PasswordItem(2, "deux"), PasswordItem(6, "six")))

    @Test
    fun codeIsCheckedAndOnlyTheSettingsGateCanBeClosed() {
        val check = CheckPasswordUseCase()
        // Two correct digits out of three give Incomplete, not Fail.
        assertEquals(ResultStatus.Incomplete, check.checkPassword(code, listOf(1, 2)))
        assertEquals(ResultStatus.Success, check.checkPassword(code, listOf(1, 2, 6)))
        // A wrong last digit gives Fail.
        assertEquals(ResultStatus.Fail, check.checkPassword(code, listOf(1, 2, 5)))

        val settings = SecurityCodeViewStateMapper(resources, ParentalControlTrigger.Settings)
            .toViewState(SecurityCodeState(code, listOf(1), ResultStatus.Incomplete), executor)
        // The words are joined in order with " - ".
        assertEquals("un - deux - six", settings.password)
        assertEquals("Ask a grown-up", settings.title)
        // The Settings trigger gives an action, and running it cancels through the executor.
        assertNotNull(settings.action)
        settings.action!!.execute()
        assertTrue(cancelled)

        val timerEnd = SecurityCodeViewStateMapper(resources, ParentalControlTrigger.TimerEnd)
            .toViewState(SecurityCodeState(code, emptyList(), ResultStatus.Fail), executor)
        // The TimerEnd trigger shows timerEndMessage as its title and gives no action, so the
        // dialog cannot be closed there.
        assertEquals("Time is up", timerEnd.title)
        assertNull(timerEnd.action)
        // The Fail status sets hasError.
        assertTrue(timerEnd.hasError)
    }
}
