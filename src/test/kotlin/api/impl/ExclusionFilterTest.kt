/*
 * Checks that ExclusionFilter strips banned ids before running a call and skips the call when none
 * remain, and that NullSafeStrings maps null to an empty string.
 */
package api.impl

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ExclusionFilterTest {
    private val filter = ExclusionFilter(listOf("banned-1", "banned-2"))

    @Test
    fun bannedIdsNeverReachTheCall() = runBlocking {
        var asked: List<String>? = null
        // The call sees only a and b, and its result is returned unchanged.
        val result = filter.callWithAllowed(listOf("a", "banned-1", "b")) { ids -> asked = ids; ids.map { it.uppercase() } }
        assertEquals(listOf("a", "b"), asked)
        assertEquals(listOf("A", "B"), result)
    }

    @Test
    fun nothingAllowedMeansNoCallAndEmptyResult() = runBlocking {
        var called = false
        val result = filter.callWithAllowed(listOf("banned-2")) { called = true; listOf(1) }
        assertFalse(called)
        assertEquals(emptyList<Int>(), result)
    }

    @Test
    fun nullBecomesEmptyNotTheWordNull() {
        // Null gives an empty string, not "null", while other values use their string form.
        assertEquals("", NullSafeStrings.toStringOrEmpty(null))
        assertEquals("42", NullSafeStrings.toStringOrEmpty(42))
    }
}
