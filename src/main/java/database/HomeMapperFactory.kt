/*
 * Wraps database work in a cold flow: nothing runs until the flow is collected, and each
 * collection opens its own transaction.
 */
package database

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Runs a piece of database work in one transaction when the returned flow is collected, and emits
 * its result once the transaction is committed (the feedback queue, the
 * telemetry log store and the tables' schemas).
 */
object HomeMapperFactory {
    fun <T> execute(db: SQLiteDatabase, block: (SQLiteDatabase) -> T): Flow<T> = flow {
        val result: T
        db.beginTransaction()
        try {
            result = block(db)
            // Marked successful only if block returns; if block throws, endTransaction rolls back,
            // the exception propagates and nothing is emitted.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Emitted after endTransaction, so collectors never run inside the transaction.
        emit(result)
    }
}
