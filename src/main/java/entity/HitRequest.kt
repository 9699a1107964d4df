package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A streaming measurement hit kept while the device was offline, to be sent later: its URL parts,
 * its rank, its session, and the whole hit as JSON.
 */
@Entity(tableName = "hit_request")
data class HitRequest(
    @ColumnInfo(name = "hit_url") val hitUrl: String,
    @ColumnInfo(name = "obfuscated_path") val obfuscatedPath: String,
    val rank: Int,
    @ColumnInfo(name = "hit") val serializedHit: String,
    @ColumnInfo(name = "cms_vi") val cmsVI: String = "",
    @ColumnInfo(name = "response_type") val responseType: String = "",
    @ColumnInfo(name = "creation_ts") val creationTs: Long = System.currentTimeMillis(),
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val disconnectedId: Int = 0,
)
