/*
 * Both operations take the open database and report their completion as a Flow of Unit.
 */
package schema

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.Flow

/**
 * One table of a SQLite database: creates it, and rebuilds it when the database is upgraded.
 */
interface TableSchema {
    fun create(sqLiteDatabase: SQLiteDatabase): Flow<Unit>

    fun upgrade(sqLiteDatabase: SQLiteDatabase): Flow<Unit>
}
