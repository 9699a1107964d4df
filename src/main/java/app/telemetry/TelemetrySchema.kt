/*
 * Builds and runs the DDL for the telemetry table that SqliteLogStore reads and writes. create
 * makes the table if it is missing, while upgrade drops it and recreates it, discarding any stored
 * logs.
 */
package app.telemetry

import android.database.sqlite.SQLiteDatabase
import schema.TableSchema
import database.HomeMapperFactory

class TelemetrySchema : TableSchema {

    override fun create(sqLiteDatabase: SQLiteDatabase) =
        HomeMapperFactory.execute(sqLiteDatabase) { database ->
            database.execSQL(
                createTableSql(),
            )
        }

    override fun upgrade(sqLiteDatabase: SQLiteDatabase) =
        HomeMapperFactory.execute(sqLiteDatabase) { database ->
            database.execSQL(dropTableSql())
            database.execSQL(createTableSql())
        }

    fun dropTableSql() =
        String.format(
            dropFormat,
            tableName,
        )

    /**
     * Fills the format's three slots in order: table name, autoincrement id column, then the log
     * text column.
     */
    fun createTableSql() =
        String.format(
            createFormat,
            tableName, COLUMN_ID, COLUMN_LOG,
        )

    val tableName = "telemetry"

    val dropFormat = "DROP TABLE IF EXISTS %s"

    /**
     * IF NOT EXISTS lets create run without error when the table is already there.
     */
    val createFormat =
        "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);"

    companion object {
        private const val COLUMN_ID = "id"
        private const val COLUMN_LOG = "log"
    }
}
