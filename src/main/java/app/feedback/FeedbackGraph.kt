/*
 * Builds feedback submitters that share one IO scope and write unsent feedback to the feedback
 * database. Set endpoint before calling createSubmitter. The URL is read once per call and kept by
 * that submitter's SubmissionService, so a later change only affects new submitters.
 */
package app.feedback

import android.content.Context
import app.config2.AppInfoProvider
import feedback.FeedbackDatabase
import feedback.SqliteFeedbackQueue
import fr.telrobex.zouzous.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import payload.PayloadGenerator

/**
 * Builds the [FeedbackSubmitter] of the feedback form over the app's feedback queue database.
 * The endpoint is the setting `feedback_endpoint` (this machine), unless [endpoint] or the setting
 * `kids.api.baseUrl` (its `feedback` route) names another.
 */
object FeedbackGraph {
    @JvmStatic
    var endpoint: String? = null

    /**
     * A process-wide scope shared by every submitter. SupervisorJob keeps one failed job from
     * cancelling the others, and nothing here ever cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun createSubmitter(context: Context): FeedbackSubmitter {
        // Only the application context is passed on, so a submitter never holds the Activity it
        // was created from.
        val appContext = context.applicationContext
        return FeedbackSubmitter(
            context = appContext,
            appInfo = AppInfoProvider().getAppInfo(),
            submissionService = SubmissionService(endpoint ?: api.impl.ApiClientFactory.baseUrlSetting("/feedback") ?: appContext.getString(R.string.feedback_endpoint)),
            unsentFeedbackDao = SqliteFeedbackQueue(FeedbackDatabase(appContext).writableDatabase),
            payloadGenerator = PayloadGenerator(),
            scope = scope,
        )
    }
}
