/*
 * Names the SQLite table and the columns that store offline entries; BaseColumns contributes the
 * standard _ID and _COUNT column names used alongside these.
 */
package fr.telrobex.player.offline.database

import android.provider.BaseColumns

object FtvOfflineContract {
    object FtvOfflineEntry : BaseColumns {
        const val TABLE_NAME = "ftv_offline_entry"
        const val COLUMN_NAME_URI = "uri"
        const val COLUMN_NAME_JSON = "json"
        const val COLUMN_NAME_QUALITY = "quality"
        const val COLUMN_NAME_STATE = "state"
        const val COLUMN_NAME_PROGRESS = "progress"
        const val COLUMN_NAME_SIZE = "size"
        const val COLUMN_NAME_TRACKS_KEY = "tracks_key"
        const val COLUMN_NAME_OFFLINE_LICENSE_KEY = "offline_license_key"
        const val COLUMN_NAME_EXPIRATION_DATE = "expiration_date"
        const val COLUMN_NAME_IMAGE = "image"
    }
}
