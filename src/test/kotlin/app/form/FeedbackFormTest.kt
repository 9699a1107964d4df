/*
 * Runs the whole feedback path under Robolectric. An event opens the feedback dialog in an
 * activity, and the filled form is posted as JSON to a local HTTP endpoint. Afterwards the pending
 * queue is empty and the dialog is gone. FeedbackGraph.endpoint is global state, so it is pointed
 * at the test server before the activity exists, and it is reset in finally along with stopping
 * the server and destroying the activity.
 */
package app.form

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.feedback.FeedbackGraph
import app.feedback3.UsabillaFeedbackStarter
import com.sun.net.httpserver.HttpServer
import com.usabilla.sdk.ubform.Usabilla
import feedback.FeedbackDatabase
import feedback.SqliteFeedbackQueue
import fr.telrobex.zouzous.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FeedbackFormTest {

    @Test
    fun settingsEventOpensTheFormAndItsAnswersArePostedToTheEndpoint() {
        // The handler runs on the server's own thread, so request bodies reach the test thread
        // through a blocking queue.
        val bodies = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/feedback") { exchange ->
                bodies += exchange.requestBody.readBytes().decodeToString()
                // A length of -1 sends the headers with no response body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        FeedbackGraph.endpoint = "http://localhost:${server.address.port}/feedback"
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        try {
            val activity = controller.get()
            UsabillaFeedbackStarter(isPreProduction = false).start(activity)
            Usabilla.sendEvent(activity, "page_parent")
            // Drains queued main-looper work so the dialog opened by the event exists before the
            // fragment lookup.
            shadowOf(Looper.getMainLooper()).idle()

            val form = activity.supportFragmentManager.findFragmentByTag(FeedbackFormFragment.TAG) as DialogFragment
            val view = form.requireView()
            val send = view.findViewById<Button>(R.id.feedback_send)
            view.findViewById<RatingBar>(R.id.feedback_rating).rating = 4f
            view.findViewById<EditText>(R.id.feedback_comment).setText("Les dessins animés sont super")
            // Send is expected to be enabled once a rating and a comment are filled in.
            assertTrue(send.isEnabled)
            send.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // Waits up to ten seconds for the post; on timeout poll gives null and the !! fails
            // the test. The rating 4f is expected as the string "4" under mood.
            val payload = JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!)
            assertEquals("page_parent", payload.getString("form_id"))
            assertEquals("4", payload.getJSONObject("data").getString("mood"))
            assertEquals("Les dessins animés sont super", payload.getJSONObject("data").getString("comment"))
            val queue = SqliteFeedbackQueue(FeedbackDatabase(activity).writableDatabase)
            // Emptying the queue can finish after the response, off the test thread, so the queue
            // is polled every 20 ms for up to five seconds before the final check.
            val deadline = System.currentTimeMillis() + 5_000
            while (runBlocking { queue.getAll().first() }.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(0, runBlocking { queue.getAll().first() }.size)
            assertEquals(null, activity.supportFragmentManager.findFragmentByTag(FeedbackFormFragment.TAG))
        } finally {
            controller.destroy()
            FeedbackGraph.endpoint = null
            server.stop(0)
        }
    }
}
