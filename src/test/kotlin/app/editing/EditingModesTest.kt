/*
 * Checks toEditing, which takes the current EditMode and a tapped video and returns an editing
 * state with that video toggled in the selection. From Idle it starts with just that video, and a
 * new tap is appended after the earlier ones.
 */
package app.editing

import app.catalog.VideoId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EditingModesTest {
    @Test
    fun selectingTogglesVideosAndStartsEditingWithTheTappedOne() {
        val a = VideoId(1, "a")
        val b = VideoId(2, "b")
        val started = toEditing(EditMode.Idle, a)
        assertEquals(listOf(a), started.selection)
        val both = toEditing(started, b)
        assertEquals(listOf(a, b), both.selection)
        assertEquals(listOf(b), toEditing(both, a).selection)
        // Removing the last one keeps editing with nothing selected.
        assertTrue(toEditing(toEditing(both, a), b).selection.isEmpty())
    }
}
