/*
 * Maps a License list through LicenseMapper into a ConsentGateScreenState, given a
 * LicenseExecutor. Each row's action calls that executor with the row's own licence.
 */
package licenses

import app.catalog.License
import consent.gate.state.ConsentGateScreenState
import org.junit.Assert.assertEquals
import org.junit.Test

/** Licences become rows whose tap hands the licence to the executor; none at all is an error. */
class LicenseMapperTest {
    @Test
    fun licencesToRows() {
        val tapped = mutableListOf<License>()
        val okhttp = License("OkHttp", "Apache License 2.0", "https://square.github.io/okhttp/")
        val state = LicenseMapper().map(listOf(okhttp), object : LicenseExecutor { override fun execute(license: License) { tapped += license } })
        // A non-empty list gives Data with one item per licence, so single() holds for one
        // licence.
        val row = (state as ConsentGateScreenState.Data).items.single()
        assertEquals("OkHttp", row.title)
        assertEquals("Apache License 2.0", row.description)
        // Running the row's action passes that same License object to the executor.
        row.action.execute()
        assertEquals(listOf(okhttp), tapped)
        // An empty list gives the Error state, not empty Data.
        assertEquals(ConsentGateScreenState.Error, LicenseMapper().map(emptyList(), object : LicenseExecutor { override fun execute(license: License) = Unit }))
    }
}
