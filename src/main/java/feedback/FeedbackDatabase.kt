/*
 * Opens the feedback queue database through SQLiteOpenHelper and hands table creation and upgrades
 * to QueueSchema. Both callbacks block the calling thread until the schema's flow emits its first
 * value.
 */
package feedback

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The database file that holds the queue of feedback not sent yet ([QueueSchema]).
 */
class FeedbackDatabase(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {
    private val schema = QueueSchema()

    override fun onCreate(db: SQLiteDatabase) {
        runBlocking { schema.create(db).first() }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        runBlocking { schema.upgrade(db).first() }
    }

    companion object {
        const val NAME = "feedback_queue.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an
         * existing file.
         */
        private const val VERSION = 1
    }
}
