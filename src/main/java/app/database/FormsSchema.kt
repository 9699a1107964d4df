package app.database

import a00.f_2
import android.database.sqlite.SQLiteDatabase
import app.schema.TableSchema
import app.sqlite.runInTransaction

class FormsSchema : TableSchema  {
    val tableName = "forms"
    val dropTemplate = "DROP TABLE IF EXISTS %s"
    val createTemplate = "CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);"

    companion object

    override fun createTable(sqLiteDatabase: SQLiteDatabase): f_2<Unit> {
        return sqLiteDatabase.runInTransaction {
            it.execSQL(createSql())
        }
    }

    /**
     * Drops first so the create runs on an empty slate; all existing rows are lost.
     */
    override fun recreateTable(sqLiteDatabase: SQLiteDatabase): f_2<Unit> {
        return sqLiteDatabase.runInTransaction {
            it.execSQL(dropSql())
            it.execSQL(createSql())
        }
    }

    fun createSql(): String {
        // Produces "CREATE TABLE IF NOT EXISTS forms (id VARCHAR PRIMARY KEY, form VARCHAR);".
        return String.format(createTemplate, tableName, "id", "form")
    }

    fun dropSql(): String {
        // Produces "DROP TABLE IF EXISTS forms".
        return String.format(dropTemplate, tableName)
    }

}
