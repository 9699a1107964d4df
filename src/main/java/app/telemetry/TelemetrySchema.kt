package app.telemetry

import android.database.sqlite.SQLiteDatabase
import schema.TableSchema
import storage.reactiveQuery

class TelemetrySchema : TableSchema {

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) =
        sqLiteDatabase.reactiveQuery { database ->
            database.execSQL(
                createTableSql(),
            )
        }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase) =
        sqLiteDatabase.reactiveQuery { database ->
            database.execSQL(dropTableSql())
            database.execSQL(createTableSql())
        }

    override fun dropTableSql() =
        String.format(
            dropFormat,
            tableName,
        )

    override fun createTableSql() =
        String.format(
            createFormat,
            tableName, COLUMN_ID, COLUMN_LOG,
        )

    override val tableName = "telemetry"

    override val dropFormat = "DROP TABLE IF EXISTS %s"

    /**
     * AUTOINCREMENT keeps ids increasing, so the smallest id always marks the oldest log.
     */
    override val createFormat =
        "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);"

    companion object {
        private const val COLUMN_ID = "id"
        private const val COLUMN_LOG = "log"
    }
}
