/*
 * Pairs a File with a SubmissionHandler in private fields and declares no members.
 */
package app.feedback

import java.io.File

class PendingFileStore(
    private val file: File,
    private val store: SubmissionHandler
) {

}
