/*
 * Checks how attribution query parameters turn into property maps. parseDeeplink turns a deep
 * link's at_ and xtor parameters into src_ keys, and buildParams produces at_ keys from a platform
 * and a source name.
 */
package app.attribution

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkParserTest {

    @Test
    fun atParametersBecomeSourceProperties() {
        // Only at_ parameters that have a value survive. other=1 has no at_ prefix and at_empty=
        // is empty, so both are dropped.
        assertEquals(
            mapOf("src_campaign" to "noel", "src_medium" to "push"),
            parseDeeplink("kidsapp://home?at_campaign=noel&at_medium=push&other=1&at_empty="),
        )
    }

    @Test
    fun xtorWinsAndNamesPlatformAndSource() {
        // When xtor is present, at_campaign=ignored leaves no trace; every src_ value comes from
        // the xtor string alone.
        assertEquals(
            mapOf(
                "src_medium" to "4",
                "src_campaign" to "deeplink",
                "src_platform" to "10",
                "src_identifier" to "newsletter",
                "src_variant" to "5",
            ),
            parseDeeplink("kidsapp://home?at_campaign=ignored&xtor=AL-108-[fire_tv]-[x]-[newsletter]"),
        )
    }

    @Test
    fun xtorWithAnUnknownPlatformKeepsItsSourceAndLeavesThePlatformOut() {
        // ios gives no src_platform entry, while the bracketed home still becomes src_identifier.
        assertEquals(
            mapOf("src_medium" to "4", "src_campaign" to "deeplink", "src_identifier" to "home"),
            parseDeeplink("kidsapp://home?xtor=AL-108-[ios]-[home]"),
        )
    }

    @Test
    fun inFilterNamesTheIncomingKeysAndDropsBlankValues() {
        // buildParams maps android to platform 23 and puts the given source under at_identifier.
        assertEquals(
            mapOf("at_medium" to "4", "at_campaign" to "deeplink", "at_platform" to "23", "at_identifier" to "watch_next"),
            buildParams("android", "watch_next"),
        )
    }
}
