/*
 * Checks SqliteFeedbackQueue on a Robolectric SQLite database and FeedbackSubmitter sending that
 * queue to a local HTTP server. The queue keeps insertion order and loses only deleted items. A
 * refused submission stops the run and leaves everything queued for the next sendPending.
 */
package feedback

import androidx.test.core.app.ApplicationProvider
import app.feedback.FeedbackSubmitter
import app.feedback.SubmissionService
import app.config2.AppInfoProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.Feedback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payload.PayloadGenerator
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FeedbackQueueTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Each test builds its own queue over the writable database of FeedbackDatabase.
     */
    private val queue = SqliteFeedbackQueue(FeedbackDatabase(context).writableDatabase)

    @Test
    fun queuedFeedbackComesOutInOrderAndOnlyDeletedItemsLeave() = runBlocking {
        val items = listOf(Feedback("a", "{\"n\":1}"), Feedback("b", "{\"n\":2}"), Feedback("c", "{\"n\":3}"))
        // Each add is a flow, and first() waits for it to emit, so the items are stored one by one
        // in list order.
        items.forEach { queue.add(it).first() }
        assertEquals(items, queue.getAll().first())

        queue.delete(listOf(items[1])).first()
        assertEquals(listOf(items[0], items[2]), queue.getAll().first())
    }

    @Test
    fun refusedFeedbackStaysQueuedAndIsSentOnTheNextRun() = runBlocking {
        val received = mutableListOf<String>()
        // Read by the handler on every request, so setting it to 200 later changes the answers
        // that follow.
        var status = 503
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/feedback") { exchange ->
                received += exchange.requestBody.readBytes().decodeToString()
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(status, -1)
                exchange.close()
            }
            start()
        }
        try {
            // Unconfined runs the submitter's coroutines on the calling thread, so sendPending's
            // work is done by the time it returns.
            val submitter = FeedbackSubmitter(
                context, AppInfoProvider().getAppInfo(),
                SubmissionService("http://localhost:${server.address.port}/feedback"),
                queue, PayloadGenerator(), CoroutineScope(Dispatchers.Unconfined),
            )
            queue.add(Feedback("first", "{\"n\":1}")).first()
            queue.add(Feedback("second", "{\"n\":2}")).first()

            // sendPending returns the number sent: 0 here, because the first body got 503.
            assertEquals(0, submitter.sendPending())
            assertEquals(listOf("{\"n\":1}"), received) // the first refusal stops the run
            assertEquals(listOf("first", "second"), queue.getAll().first().map { it.formId })

            status = 200
            // Both items are now accepted. The first is sent a second time, so received ends with
            // the first body twice, then the second.
            assertEquals(2, submitter.sendPending())
            assertEquals(listOf("{\"n\":1}", "{\"n\":1}", "{\"n\":2}"), received)
            assertEquals(emptyList<Feedback>(), queue.getAll().first())
        } finally {
            server.stop(0)
        }
    }
}
