/*
 * A Room DAO that stores hits, reads them all back oldest first, and removes them one at a time.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import entity.HitRequest

/**
 * Offline store of streaming measurement hits.
 */
@Dao
interface TagDao {
    @Insert
    fun insert(hitRequest: HitRequest)

    /**
     * Rank breaks ties between hits created in the same millisecond.
     */
    @Query("SELECT * FROM hit_request ORDER BY creation_ts, rank")
    fun all(): List<HitRequest>

    @Delete
    fun delete(hitRequest: HitRequest)
}
