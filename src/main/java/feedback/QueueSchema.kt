/*
 * Builds the SQL for the queue table, which has an auto-increment id and a VARCHAR feedback
 * column. It runs that SQL through HomeMapperFactory.execute, returning a Flow for creation and
 * one for upgrade.
 */
package feedback

import android.database.sqlite.SQLiteDatabase
import database.HomeMapperFactory
import kotlinx.coroutines.flow.Flow as Flow2
import schema.TableSchema

class QueueSchema : TableSchema {
    companion object

    private val queueTableName = "queue"
    private val dropSql = "DROP TABLE IF EXISTS %s"
    private val createSql = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);"

    override fun create(sqLiteDatabase: SQLiteDatabase): Flow2<Unit> {
        return HomeMapperFactory.execute(sqLiteDatabase) { db ->
            db.execSQL(createTableSql())
        }
    }

    override fun upgrade(sqLiteDatabase: SQLiteDatabase): Flow2<Unit> {
        // Upgrade drops and recreates the table, so every queued row is lost. The drop must run
        // first, or the IF NOT EXISTS create would keep the old table.
        return HomeMapperFactory.execute(sqLiteDatabase) { db ->
            db.execSQL(dropTableSql())
            db.execSQL(createTableSql())
        }
    }

    fun getCreateFormat(): String { return createSql }
    fun getDropFormat(): String { return dropSql }
    fun getTableName(): String { return queueTableName }

    fun createTableSql(): String {
        val format = getCreateFormat()
        return format.format(getTableName(), "id", "feedback")
    }

    fun dropTableSql(): String {
        val format = getDropFormat()
        return format.format(getTableName())
    }
}
