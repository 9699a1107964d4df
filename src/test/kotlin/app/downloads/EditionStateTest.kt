/*
 * Checks which edit actions EditionActionFactoryProvider offers for each download state of a
 * video, and which executor call each action makes. Labels gives each action a fixed text, so
 * action lists can be compared by text. The executor object appends one string per call to calls.
 * The second test compares that whole list, so the order of the execute calls matters.
 */
package app.downloads

import app.catalog.AgeRating
import app.catalog.EntityId
import app.catalog.Video
import app.catalog.VideoId
import app.download.state.DownloadAvailability
import app.download.state.DownloadState
import app.downloads.edition.EditionActionExecutor
import app.downloads.edition.EditionActionFactoryProvider
import app.downloads.edition.EditionState
import app.downloads.edition.EditionStrings
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class EditionStateTest {

    private object Labels : EditionStrings {
        override fun getCancelText() = "cancel"
        override fun getDeleteText() = "delete"
        override fun getRetryText() = "retry"
        override fun getAccessText() = "access"
    }

    private val calls = mutableListOf<String>()
    private val executor = object : EditionActionExecutor {
        override fun cancel() { calls += "close" }
        override fun deleteDownload(event: TrackingEvent, videoId: VideoId) { calls += "delete ${videoId.mediaId}" }
        override fun cancelDownload(event: TrackingEvent, videoId: VideoId) { calls += "cancel ${videoId.mediaId}" }
        override fun startDownloadList(event: TrackingEvent, videoId: VideoId) { calls += "list ${videoId.mediaId}" }
        override fun startDownloadDetails(event: TrackingEvent, programId: EntityId.ProgramId) { calls += "program ${programId.readableId}" }
        override fun retryDownload(event: TrackingEvent, videoId: VideoId) { calls += "retry ${videoId.mediaId}" }
    }

    /**
     * Builds a Video whose program title exists only when a programId is given; every other
     * argument is fixed filler.
     */
    private fun video(programId: EntityId.ProgramId?) = Video(
        VideoId(1, "v1"), "Episode", "img", null, 60, "episode", programId, programId?.let { "Show" }, 1, 2, null, 0,
        DownloadAvailability.Downloadable(DownloadState.Idle), null, Date(0), Date(0), AgeRating.AppropriateForAllAges,
        "/v1", 3, "si-1", null
    )

    /**
     * The result is cast to EditionState.Edit, so a state that maps to anything else fails with
     * ClassCastException. The default program has readableId "show".
     */
    private fun edit(state: DownloadState, programId: EntityId.ProgramId? = EntityId.ProgramId(9, "show")) =
        EditionActionFactoryProvider(Labels).createStateMapper(executor, video(programId)).toEditionState(state) as EditionState.Edit

    @Test
    fun eachDownloadStateOffersItsActions() {
        assertEquals(listOf("access", "delete"), edit(DownloadState.Complete(10, Date(0))).actions.map { it.text })
        assertEquals(listOf("cancel"), edit(DownloadState.InProgress(50)).actions.map { it.text })
        // In the Error state, retry comes before cancel; Idle offers no actions at all.
        assertEquals(listOf("retry", "cancel"), edit(DownloadState.Error(null, null)).actions.map { it.text })
        assertEquals(emptyList<String>(), edit(DownloadState.Idle).actions)
    }

    @Test
    fun accessOpensTheProgramOrElseTheDownloadList() {
        // With a program, "access" opens it ("program show"), then "delete" runs. Without a
        // program, only the first action runs and falls back to the download list.
        edit(DownloadState.Complete(10, Date(0))).actions.forEach { it.execute() }
        edit(DownloadState.Complete(10, Date(0)), programId = null).actions.first().execute()
        edit(DownloadState.Error(null, null)).actions.forEach { it.execute() }
        // This is the Edit's own cancel, not the cancel action, so it records "close" instead of a
        // per-video cancel.
        edit(DownloadState.Idle).cancel.execute()
        assertEquals(listOf("program show", "delete v1", "list v1", "retry v1", "cancel v1", "close"), calls)
    }
}
