package feedback

import flow.Flow2
import model.Feedback

interface FeedbackQueue {
    fun getAll(): Flow2<List<Feedback>>

    /**
     * Emits a count for the items in listFeedback.
     */
    fun delete(listFeedback: List<Feedback>): Flow2<Int>
}
