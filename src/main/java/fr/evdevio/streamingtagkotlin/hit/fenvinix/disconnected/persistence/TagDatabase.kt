package fr.evdevio.streamingtagkotlin.hit.fenvinix.disconnected.persistence

import androidx.room.RoomDatabase
import dao.TagDao

/**
 * Room generates the concrete subclass, including the getTagDao implementation.
 */
public abstract class TagDatabase : RoomDatabase() {
    public abstract fun getTagDao(): TagDao
}
