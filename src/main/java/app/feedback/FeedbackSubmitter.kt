package app.feedback

import android.content.Context
import appinfo.AppInfo
import feedback.FeedbackQueue
import payload.PayloadGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.Feedback

/**
 * Every collaborator, including the scope, is injected through the constructor and kept private.
 */
class FeedbackSubmitter(
    private val context: Context,
    private val appInfo: AppInfo,
    private val submissionService: SubmissionService,
    private val unsentFeedbackDao: FeedbackQueue,
    private val payloadGenerator: PayloadGenerator,
    private val scope: CoroutineScope,
) {
    private val sending = Mutex()

    /**
     * Queues the answers of one form, then sends what is queued.
     */
    fun submit(formId: String, values: Map<String, List<String>>) {
        val payload = payloadGenerator.generate(appInfo, formId, values, System.currentTimeMillis())
        scope.launch {
            unsentFeedbackDao.add(Feedback(formId, payload)).first()
            sendPending()
        }
    }

    /**
     * Sends the queued feedback oldest first and takes what the server accepted off the queue.
     * The first refusal stops the run: it and everything after it stay queued for the next one.
     */
    suspend fun sendPending(): Int = sending.withLock {
        val sent = unsentFeedbackDao.getAll().first().takeWhile { submissionService.submit(it.payload) }
        if (sent.isEmpty()) 0 else unsentFeedbackDao.delete(sent).first()
    }

    /** Sends what an earlier run left queued. */
    fun resendPending() {
        scope.launch { sendPending() }
    }
}
