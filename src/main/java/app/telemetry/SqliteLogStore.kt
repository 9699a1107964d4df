/*
 * Stores telemetry strings in an SQLite table capped at maxLogs rows, and runs each operation
 * through HomeMapperFactory.execute so that its result comes back as a Flow. insertLogs trims the
 * incoming list, deletes the lowest-id rows to make room, then adds the new rows one at a time.
 */
package app.telemetry

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import database.HomeMapperFactory
import kotlin.math.max

class SqliteLogStore(
    private val db: SQLiteDatabase,
) : LogStore {

    /**
     * Row cap shared by the trim in insertLogs and by its count of rows to evict.
     */
    private val maxLogs = 10

    override fun readLogs() =
        HomeMapperFactory.execute(db) { database ->
            database.rawQuery("SELECT log FROM telemetry;", null).use { cursor ->
                // Walks the cursor row by row until moveToNext() reports the end.
                generateSequence { if (cursor.moveToNext()) cursor else null }
                    .map { it.getString(0) }
                    .toList()
            }
        }

    // Keeps only the newest maxLogs entries, removing the oldest stored rows to make room.
    override fun insertLogs(logs: List<String>) =
        HomeMapperFactory.execute(db) { database ->
            val trimmedLogs = logs.subList(max(0, logs.size - maxLogs), logs.size)
            val availableEntries =
                DatabaseUtils.queryNumEntries(database, "telemetry").toInt()
            val pendingEntries = trimmedLogs.size
            // Evicts only the overflow: 15 logs trim to 10, and with 4 rows already stored that
            // gives 10 - (10 - 4) = 4 deletions, leaving 10 rows once the inserts finish.
            repeat(max(0, pendingEntries - (maxLogs - availableEntries))) {
                removeOldest()
            }

            for (log in trimmedLogs) {
                insertLog(log)
            }

            // Reports how many logs were inserted after trimming, not how many were passed in.
            trimmedLogs.size
        }

    private fun insertLog(log: String): Int {
        val values = ContentValues()
            .also { it.put("log", log) }
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, narrowed here to Int.
        return db.insert("telemetry", null, values).toInt()
    }

    private fun removeOldest() {
        // The lowest id is the earliest inserted row, because the schema makes id an
        // autoincrementing key.
        db.delete("telemetry", "id IN (SELECT id FROM telemetry ORDER BY id ASC LIMIT 1);", null)
    }

    override fun deleteAll() =
        HomeMapperFactory.execute(db) { it.delete("telemetry", null, null) }
}
