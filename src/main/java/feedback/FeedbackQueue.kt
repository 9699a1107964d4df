package feedback

import kotlinx.coroutines.flow.Flow as Flow2
import model.Feedback

interface FeedbackQueue {
    fun getAll(): Flow2<List<Feedback>>

    /**
     * Queues one item behind those already queued; emits its row id.
     */
    fun add(feedback: Feedback): Flow2<Long>

    /**
     * Emits a count for the items in listFeedback.
     */
    fun delete(listFeedback: List<Feedback>): Flow2<Int>
}
