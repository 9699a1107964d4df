/*
 * Room database storing HitRequest entities at schema version 1; Room generates its implementation
 * and the TagDao returned by getTagDao.
 */
package fr.evdevio.streamingtagkotlin.hit.fenvinix.disconnected.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.TagDao
import entity.HitRequest

@Database(entities = [HitRequest::class], version = 1, exportSchema = false)
public abstract class TagDatabase : RoomDatabase() {
    public abstract fun getTagDao(): TagDao
}
