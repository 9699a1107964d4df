/*
 * Parses deeplink paths with DeeplinkPathParser into ParsingResult values. A leading number
 * filters a target by age, fixed words give fixed routes, a special prefix carries a number, and
 * any other path is Ignored.
 */
package rooting

import app.catalog.EntityId
import app.catalog.Route
import builders.provider.VideoIdBuilderProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import rooting.DeeplinkPathParser.ParsingResult

class DeeplinkPathParserTest {
    private val parser = DeeplinkPathParser(VideoIdBuilderProvider())

    @Test
    fun ageFilteredProgramAndVideo() {
        // In "6/program/tchoupi" the 6 is the age restriction and the slug becomes a ProgramId
        // with numeric id -1.
        val program = parser.parse("6/program/tchoupi") as ParsingResult.FilteredTarget
        assertEquals(6, program.ageRestriction)
        assertEquals(Route.Program(EntityId.ProgramId(-1L, "tchoupi")), program.intent)

        // In "8/video/_/1234" the "_" segment leaves programId null and 1234 becomes the video id.
        val video = (parser.parse("8/video/_/1234") as ParsingResult.FilteredTarget).intent as Route.Player
        assertEquals(1234L, video.videoId.id)
        assertEquals(null, video.programId)
    }

    @Test
    fun fixedTargetsSearchAndSkip() {
        // An empty path goes home.
        assertEquals(ParsingResult.Target(Route.Home()), parser.parse(""))
        assertEquals(ParsingResult.Target(Route.Stopped), parser.parse("downloads"))
        assertEquals(ParsingResult.Target(Route.Blank), parser.parse("settings/dashboard"))
        // The term query is URL-decoded, so %20 becomes a space.
        assertEquals(ParsingResult.Target(Route.Search("petit ours")), parser.parse("search?term=petit%20ours"))
        // The number after the prefix is carried in the result.
        assertEquals(ParsingResult.SkipStartingFlow(7), parser.parse("_SkipStartingFlow_/7"))
        assertEquals(ParsingResult.Ignored, parser.parse("settings/unknown"))
        // An unknown first segment is Ignored even though a valid "program/x" follows it.
        assertEquals(ParsingResult.Ignored, parser.parse("nope/program/x"))
    }
}
