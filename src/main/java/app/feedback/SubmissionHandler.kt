/*
 * Open base class holding a SubmissionService and a SubmissionDao; it declares no members.
 */
package app.feedback

import app.database.SubmissionDao

open class SubmissionHandler(
    private val service: SubmissionService,
    private val dao: SubmissionDao
) {
}
