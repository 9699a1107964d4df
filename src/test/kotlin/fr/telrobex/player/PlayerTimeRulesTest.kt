/*
 * Checks the player's time rules by calling the static helpers in TimeUtil and TimeshiftUtil with
 * fixed inputs. It covers how a second count becomes controller text, where a program's start and
 * end fall on a live window of a given length, and how close to the window's end a position must
 * be to count as live in each TimeshiftState.
 */
package fr.telrobex.player

import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class PlayerTimeRulesTest {

    @Test
    fun controllerTimesAreMinutesSecondsThenHours() {
        assertEquals("00:00", TimeUtil.formatTime(0))
        // 75 s is 1 min 15 s, so "01:15"; 3725 s is 1 h 2 min 5 s, so the hour is prefixed
        // unpadded as "1:02:05".
        assertEquals("01:15", TimeUtil.formatTime(75))
        assertEquals("1:02:05", TimeUtil.formatTime(3725))
        // A negative position is clamped and shows as zero, not as a minus sign.
        assertEquals("00:00", TimeUtil.formatTime(-4))
    }

    @Test
    fun programStartAndEndLieOnTheLiveWindow() {
        // A one-hour window ending now; the program started ten minutes ago and lasts 30 minutes.
        val start = System.currentTimeMillis() - 600_000L
        val program = BroadcastTime(Date(start), 1800L, "JT", null, null)
        // The window is 3600 s long and ends now, and the program began 600 s ago, so its start
        // sits at 3600 − 600 = 3000 s; the range allows for the milliseconds between the two clock
        // reads.
        val before = TimeUtil.calculateTimeBeforeProgram(program, 3600, 0L)!!
        assertTrue("start near 3000 s, was $before", before in 2998..3001)
        // The end is the start plus the program's 1800 s duration, on the same window scale.
        assertEquals(before + 1800, TimeUtil.calculateTimeAfterProgram(program, 3600, 0L))
        assertNull(TimeUtil.calculateTimeBeforeProgram(BroadcastTime(null, 1800L, "x", null, null), 3600, 0L))
        // Only programs that ended before the live edge count as passed.
        assertFalse(TimeUtil.areAllProgramsPassed(listOf(program), 3600, 0L))
        // This program began 3600 s before now and ran 600 s, so it ended 3000 s ago, well before
        // the live edge.
        val old = BroadcastTime(Date(start - 3_000_000L), 600L, "old", null, null)
        assertTrue(TimeUtil.areAllProgramsPassed(listOf(old), 3600, 0L))
    }

    @Test
    fun liveEdgeToleranceDependsOnTimeshiftState() {
        // Being 50 s short of a 3000 s maximum still counts as live in LIVE state but not in
        // CURRENT_PROGRAM, so the tolerance depends on the state.
        assertTrue(TimeshiftUtil.isLive(2950, 3000, TimeshiftState.LIVE))
        assertFalse(TimeshiftUtil.isLive(2950, 3000, TimeshiftState.CURRENT_PROGRAM))
        // The safe maximum for a 3600 s window is 30 s below its end.
        assertEquals(3570, TimeshiftUtil.getSafeMax(3600))
    }
}
