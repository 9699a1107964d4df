package app.feedback

import android.content.Context
import appinfo.AppInfo
import feedback.FeedbackQueue
import payload.PayloadGenerator
import xz.l0_2

/**
 * Every collaborator, including the scope, is injected through the constructor and kept private.
 */
class FeedbackSubmitter(
    private val context: Context,
    private val appInfo: AppInfo,
    private val submissionService: SubmissionService,
    private val unsentFeedbackDao: FeedbackQueue,
    private val payloadGenerator: PayloadGenerator,
    private val scope: l0_2,
) {

}
