/*
 * Defines the "forms" table and runs its create and upgrade SQL through HomeMapperFactory.execute,
 * which yields a Flow<Unit>. Both statements come from the format templates with fixed column
 * names.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import database.HomeMapperFactory
import kotlinx.coroutines.flow.Flow
import schema.TableSchema

class FormsSchema : TableSchema  {
    val tableName = "forms"
    val dropTemplate = "DROP TABLE IF EXISTS %s"
    val createTemplate = "CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);"

    companion object {}

    override fun create(sqLiteDatabase: SQLiteDatabase): Flow<Unit> {
        return HomeMapperFactory.execute(sqLiteDatabase) {
            it.execSQL(createSql())
        }
    }

    /**
     * The table is dropped before it is created, so existing rows are discarded. Without the drop,
     * CREATE IF NOT EXISTS would keep the old table.
     */
    override fun upgrade(sqLiteDatabase: SQLiteDatabase): Flow<Unit> {
        return HomeMapperFactory.execute(sqLiteDatabase) {
            it.execSQL(dropSql())
            it.execSQL(createSql())
        }
    }

    fun createSql(): String {
        // Yields "CREATE TABLE IF NOT EXISTS forms (id VARCHAR PRIMARY KEY, form VARCHAR);".
        return String.format(createTemplate, tableName, "id", "form")
    }

    fun dropSql(): String {
        return String.format(dropTemplate, tableName)
    }

}
