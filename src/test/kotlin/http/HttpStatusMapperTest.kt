/*
 * Checks HttpStatusMapper.fromStatusCode against a table of codes. The table includes both ends of
 * the 100..599 range and values outside it, which map to UNDEFINED.
 */
package http

import org.junit.Assert.assertEquals
import org.junit.Test

class HttpStatusMapperTest {
    @Test
    fun codesFallIntoTheirHundredAndOthersAreUndefined() {
        val expected = mapOf(
            100 to StatusClass.INFORMATIONAL, 204 to StatusClass.SUCCESS, 304 to StatusClass.REDIRECTION,
            404 to StatusClass.CLIENT_ERROR, 599 to StatusClass.SERVER_ERROR,
            99 to StatusClass.UNDEFINED, 600 to StatusClass.UNDEFINED, 0 to StatusClass.UNDEFINED,
        )
        // The code is the assertion message, so a failure names the entry that broke.
        expected.forEach { (code, status) -> assertEquals("$code", status, HttpStatusMapper.fromStatusCode(code)) }
    }
}
