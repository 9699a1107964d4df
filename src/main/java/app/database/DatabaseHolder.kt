/*
 * Wraps an SQLiteDatabase and serves it as a SubmissionDao.
 */
package app.database

import android.database.sqlite.SQLiteDatabase

class DatabaseHolder(
    private val db: SQLiteDatabase)
    : SubmissionDao
