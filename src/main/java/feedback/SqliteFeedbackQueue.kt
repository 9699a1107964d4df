/*
 * Stores Feedback items as serialized text rows in the queue table, with each operation wrapped in
 * a Flow by HomeMapperFactory.execute. Deletion matches rows by that serialized text.
 */
package feedback

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import database.HomeMapperFactory
import kotlinx.coroutines.flow.Flow as Flow2
import model.Feedback

class SqliteFeedbackQueue(private val db: SQLiteDatabase) : FeedbackQueue {
    override fun getAll(): Flow2<List<Feedback>> {
        return HomeMapperFactory.execute(db, SelectAllFeedback)
    }

    override fun add(feedback: Feedback): Flow2<Long> {
        return HomeMapperFactory.execute(db) { db ->
            db.insertOrThrow("queue", null, ContentValues().apply { put("feedback", feedback.serialize()) })
        }
    }

    override fun delete(listFeedback: List<Feedback>): Flow2<Int> {
        // Counts items whose delete call did not throw, not rows removed. An item with no matching
        // row still counts, and one match removes every row with equal text.
        return HomeMapperFactory.execute(db) { db ->
            listFeedback.count { feedback ->
                runCatching {
                    val args = arrayOf(feedback.serialize())
                    db.delete("queue", "feedback = ?", args)
                }.isSuccess
            }
        }
    }

    private object SelectAllFeedback : (SQLiteDatabase) -> List<Feedback> {
        override fun invoke(db: SQLiteDatabase): List<Feedback> {
            val cursor = db.rawQuery("SELECT feedback FROM queue", null)
            // Each element of the sequence is the same cursor moved forward one row, and it is
            // mapped before the next move. The use block closes the cursor even on failure.
            return cursor.use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor else null }
                    .map(FeedbackMapper)
                    .toList()
            }
        }
    }

    private object FeedbackMapper : (Cursor) -> Feedback {
        override fun invoke(cursor: Cursor): Feedback {
            return Feedback.deserialize(cursor.getString(0))
        }
    }
}
