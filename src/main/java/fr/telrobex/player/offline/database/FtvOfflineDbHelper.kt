package fr.telrobex.player.offline.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.util.Base64
import com.google.android.exoplayer2.offline.StreamKey
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.Media
import fr.telrobex.player.offline.exception.FtvOfflineException
import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineSortOrder
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.util.TextUtils
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import java.util.Date
import java.util.Locale

/**
 * SQLite local database storing information about Offline videos
 */
internal class FtvOfflineDbHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Assigned when the open count goes from 0 to 1, and during an upgrade. It is still returned
     * after being closed.
     */
    private lateinit var database: SQLiteDatabase

    /**
     * Changed only under this helper's lock, in openOrCloseDatabase or onUpgrade, so each increment
     * or decrement and the matching open or close happen together.
     */
    @Volatile
    private var openCounter: Int = 0

    /**
     * The state column holds FtvOfflineState as JSON, written and read through the two adapters
     * registered here.
     */
    private val gson: Gson by lazy {
        val gsonBuilder = GsonBuilder().apply {
            registerTypeAdapter(FtvOfflineState::class.java, FtvOfflineState.FtvOfflineStateSerializer())
            registerTypeAdapter(FtvOfflineState::class.java, FtvOfflineState.FtvOfflineStateDeserializer())
        }
        gsonBuilder.create()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES)
    }

    /**
     * A downgrade runs the same steps as an upgrade. When the target is below 9, only the step for
     * exactly 8 can run.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Called during [SQLiteDatabase] upgrade process
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The steps below reach db through openOrCloseDatabase.
        database = db
        openCounter++
        // This checks the target version alone, so it runs for any old version whenever the target
        // is exactly 8.
        if (newVersion == 8) {
            deleteInconsistentStateVideos()
        }
        // Each step runs only when its version is crossed. A jump from 7 to 10 therefore applies
        // both column steps once each.
        if (newVersion >= 9 && oldVersion < 9) {
            addImageUrlColumn()
        }
        // These steps run on the upgrading thread through openOrCloseDatabase, which returns db,
        // so they finish inside the upgrade transaction before onUpgrade returns.
        if (newVersion >= 10 && oldVersion < 10) {
            removeSpriteSheets()
        }
        openCounter--
    }

    /**
     * Open the [database] if [open] is true, close it otherwise.
     * The database is only really closed once every opening has been balanced by a closing.
     */
    @Synchronized
    fun openOrCloseDatabase(open: Boolean): SQLiteDatabase {
        // Example: two opens bring the count to 2. The first close leaves it at 1 and the database
        // stays open. The second close brings it to 0 and closes it.
        return if (open) openDatabase() else closeDatabase()
    }

    /**
     * Open the [database].
     */
    private fun openDatabase(): SQLiteDatabase {
        openCounter++
        if (openCounter == 1) {
            // Opening new database
            database = writableDatabase
        }
        return database
    }

    /**
     * Close the [database].
     */
    private fun closeDatabase(): SQLiteDatabase {
        openCounter--
        if (openCounter == 0) {
            // Closing database
            database.close()
        }
        return database
    }

    /**
     * Put a new video in database.
     *
     * @param id         Offline ID
     * @param uri        Offline video's uri
     * @param imageUrl   ImageUrl
     * @param json       InfoOeuvre JSON
     * @param trackKeys  List of keys of the selected tracks to download. Not stored if null
     * @param state      State. Not stored if null
     * @param progress   Progress. Not stored if negative
     * @param licenseKey Offline license key. Not stored if null
     * @param size       Size. Not stored if negative
     */
    fun put(
        id: String?,
        uri: String?,
        imageUrl: String?,
        json: String?,
        trackKeys: List<StreamKey>? = null,
        state: FtvOfflineState? = null,
        progress: Int = -1,
        licenseKey: ByteArray? = null,
        size: Long = -1,
        quality: Int? = null,
        expirationDate: Date? = null
    ) {
        val database = openOrCloseDatabase(true)
        val out = ContentValues()

        // A null or empty value is left out of the ContentValues, so an update leaves that column
        // unchanged.
        if (!TextUtils.isEmpty(id)) {
            out.put(PROJECTION[INDEX_ID], id)
        }
        if (!TextUtils.isEmpty(uri)) {
            out.put(PROJECTION[INDEX_URI], uri)
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            out.put(PROJECTION[INDEX_IMAGE], imageUrl)
        }
        if (!TextUtils.isEmpty(json)) {
            out.put(PROJECTION[INDEX_JSON], json)
        }
        if (trackKeys != null) {
            out.put(PROJECTION[INDEX_TRACKS_KEY], gson.toJson(trackKeys))
        }
        if (state != null) {
            out.put(PROJECTION[INDEX_STATE], gson.toJson(state))
        }
        if (progress >= 0) {
            out.put(PROJECTION[INDEX_PROGRESS], progress)
        }
        if (licenseKey != null) {
            // The column is TEXT, so the key bytes are stored as Base64. decodeLicenseKey uses the
            // same DEFAULT flag.
            out.put(PROJECTION[INDEX_OFFLINE_LICENSE_KEY], Base64.encodeToString(licenseKey, Base64.DEFAULT))
        }
        if (size >= 0) {
            out.put(PROJECTION[INDEX_SIZE], size)
        }
        if (quality != null) {
            out.put(PROJECTION[INDEX_QUALITY], quality)
        }
        if (expirationDate != null) {
            // Stored as epoch milliseconds.
            out.put(PROJECTION[INDEX_EXPIRATION_DATE], expirationDate.time)
        }

        // With a non-null id this is an insert-or-merge keyed by _id. CONFLICT_IGNORE returns -1
        // when the row exists, and the update then overwrites only the columns given here.
        if (id != null) {
            val newId = database.insertWithOnConflict(
                "ftv_offline_entry",
                null,
                out,
                SQLiteDatabase.CONFLICT_IGNORE
            )
            // If insert failed, fallback to update.
            if (newId == -1L) {
                database.update("ftv_offline_entry", out, "${PROJECTION[INDEX_ID]} = ?", arrayOf(id))
            }
        } else if (!TextUtils.isEmpty(uri)) {
            database.update("ftv_offline_entry", out, "${PROJECTION[INDEX_URI]} = ?", arrayOf(uri))
        }
    }

    /**
     * Get a video from database with its offline Uri.
     *
     * @param uri Offline video's Uri
     * @return Local video object if video is in database. Null otherwise
     */
    operator fun get(uri: Uri): FtvOfflineItem? {
        // Under LIKE, any % or _ in the uri string matches as a wildcard.
        return get("${PROJECTION[INDEX_URI]} LIKE ?", arrayOf(uri.toString()))
    }

    /**
     * Get a video from database with its offline ID.
     *
     * @param id Offline video's ID
     * @return Local video object if video is in database. Null otherwise
     */
    operator fun get(id: String): FtvOfflineItem? {
        return get("${PROJECTION[INDEX_ID]} = ?", arrayOf(id))
    }

    /**
     * Get information from the database with the provided selection arguments
     */
    private fun get(selection: String, selectionArgs: Array<String>): FtvOfflineItem? {
        val database = openOrCloseDatabase(true)

        val cursor = database.query(
            "ftv_offline_entry",
            PROJECTION,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        // When there are no rows, getOfflineItem sees count 0 and returns null.
        cursor?.moveToFirst()
        val item = getOfflineItem(cursor)
        cursor.close()
        return item
    }

    /**
     * Get the list of videos in database with the [sortOrder]
     *
     * @param state     State of videos to be returned. If null, should return all videos
     * @param sortOrder Sort order on the result
     * @return List of [FtvOfflineItem] for the provided [state]
     */
    fun getAll(state: FtvOfflineState.State? = null, sortOrder: FtvOfflineSortOrder? = null): ArrayList<FtvOfflineItem> {
        val list = ArrayList<FtvOfflineItem>()
        val database = openOrCloseDatabase(true)

        // Get filtered videos
        val cursor = database.query(
            "ftv_offline_entry",
            PROJECTION,
            null,
            null,
            null,
            null,
            sortOrder?.sortOrder
        )

        cursor?.moveToFirst()

        // For an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        while (!cursor.isAfterLast) {
            if (cursor.count > 0 && cursor.columnCount >= PROJECTION.size) {
                val offlineItem = getOfflineItem(cursor)
                // The state is stored as JSON, so the filter runs in memory after each row is
                // parsed. Rows that fail to parse are skipped.
                if (offlineItem != null && (state == null || offlineItem.state.state == state)) {
                    list.add(offlineItem)
                }
            }
            cursor.moveToNext()
        }
        cursor.close()

        return list
    }

    /**
     * Convert a cursor to a [FtvOfflineItem]
     *
     * @param cursor Cursor pointing to the data to be converted
     * @return [FtvOfflineItem] with data inside the cursor
     */
    private fun getOfflineItem(cursor: Cursor): FtvOfflineItem? {
        // Returns null for an empty cursor or one with fewer columns than PROJECTION.
        if (cursor.count > 0 && cursor.columnCount >= PROJECTION.size) {
            // A NULL expiration_date reads as 0, which gives Date(0).
            val expirationTimestamp = cursor.getLong(INDEX_EXPIRATION_DATE)
            val expirationDate = Date(expirationTimestamp)

            val typeToken = object : TypeToken<List<StreamKey>>() {}
            val keys = gson.fromJson<List<StreamKey>>(cursor.getString(INDEX_TRACKS_KEY), typeToken.type)
            val video = FtvVideo.createOfflineFromId(cursor.getString(INDEX_ID))
            val json = cursor.getString(INDEX_JSON)

            // Init media information
            video.trackKeys = keys
            video.imageUrl = cursor.getString(INDEX_IMAGE)
            try {
                // Only malformed InfoOeuvre JSON drops the row. Parse errors on the state or track
                // keys are not caught here.
                video.infoOeuvre = gson.fromJson(json, InfoOeuvre::class.java)
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, "Unable to deserialize InfoOeuvre $e")
                return null
            }
            video.media = Media()
            video.media?.apply {
                type = FtvVideo.Type.OFFLINE
                url = cursor.getString(INDEX_URI)
                licenseKey = decodeLicenseKey(cursor.getString(INDEX_OFFLINE_LICENSE_KEY))
                workflow = video.infoOeuvre?.video?.workflow ?: ""
                this.expirationDate = expirationDate
            }

            val state = gson.fromJson(cursor.getString(INDEX_STATE), FtvOfflineState::class.java)
            val progress = cursor.getInt(INDEX_PROGRESS)
            val contentLength = cursor.getLong(INDEX_SIZE)
            // A NULL quality reads as 0.
            val quality = cursor.getInt(INDEX_QUALITY)

            return FtvOfflineItem(video, state, progress, contentLength, quality, 0, expirationDate)
        }
        return null
    }

    /**
     * Add the image column to the table if it does not exist yet
     */
    private fun addImageUrlColumn() {
        run {
            // Getting data
            val database = openOrCloseDatabase(true)
            val cursor = database.query(
                "ftv_offline_entry",
                null,
                null,
                null,
                null,
                null,
                null
            )
            // A value of -1 means the column is absent. The ALTER therefore runs at most once.
            val columnExists = cursor.getColumnIndex(PROJECTION[INDEX_IMAGE]) != -1
            cursor.close()

            // Updating database to add that new column
            if (!columnExists) {
                // Existing rows get NULL for the new column.
                database.execSQL("ALTER TABLE ftv_offline_entry ADD COLUMN ${PROJECTION[INDEX_IMAGE]} TEXT DEFAULT null")
            }

            openOrCloseDatabase(false)
        }
    }

    /**
     * Delete video inconsistent states.
     */
    private fun deleteInconsistentStateVideos() {
        run {
            // Got ID and state for all videos
            val projection = arrayOf(PROJECTION[INDEX_ID], PROJECTION[INDEX_STATE])
            // In this two-column projection _id sits at position 0, which is INDEX_ID, and state
            // sits at position 1.
            val cursor = openOrCloseDatabase(true).query("ftv_offline_entry", projection, null, null, null, null, null)
            cursor?.moveToFirst()
            val videos = HashMap<String, String>()
            while (!cursor.isAfterLast) {
                if (cursor.count > 0 && cursor.columnCount >= 2) {
                    val id = cursor.getString(INDEX_ID)
                    val state = cursor.getString(1)
                    videos[id] = state
                }
                cursor.moveToNext()
            }
            // All rows are collected and the cursor is closed before any delete or put runs.
            cursor.close()
            openOrCloseDatabase(false)

            // Check all video state and fix them
            for (videoEntry in videos) {
                val state = videoEntry.value
                // The match is a substring check on the raw state JSON text.
                if (state.contains("DELETED") || state.contains("CANCELED")) {
                    delete(videoEntry.key)
                } else if (state.contains("FAILED")) {
                    // Failed entries are rewritten with a fresh FAILED state at the DOWNLOAD step.
                    // The row exists, so put takes the update path and changes only the state
                    // column.
                    val newState = FtvOfflineState.FAILED(
                        FtvOfflineException(FtvPlayerError.FtvPlayerOfflineError),
                        FtvOfflineState.FailureStep.DOWNLOAD
                    )
                    put(
                        id = videoEntry.key,
                        uri = null,
                        imageUrl = null,
                        json = null,
                        state = newState
                    )
                }
            }
        }
    }

    /**
     * Remove spriteSheet entries in all stored videos
     */
    private fun removeSpriteSheets() {
        run {

            // Getting data
            val videos = LinkedHashMap<String, String>()

            // Initialize gson again to remove spriteSheets
            val gson = GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy {
                // The match ignores case and applies to a field of that name at any depth in
                // InfoOeuvre. The strategy applies only when serializing, so sprite sheets are
                // read from the stored JSON and then dropped on write.
                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    return f?.name?.lowercase(Locale.ROOT) == "spritesheets"
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            }).create()

            // Here the JSON sits at position 1 and _id at position 0.
            val projection = arrayOf(PROJECTION[INDEX_ID], PROJECTION[INDEX_JSON])
            val database = openOrCloseDatabase(true)
            val cursorAll = database.query("ftv_offline_entry", projection, null, null, null, null, null)

            // Updating all entries
            cursorAll.moveToFirst()
            while (!cursorAll.isAfterLast) {
                // Update database to remove spriteSheets
                val infoOeuvre = gson.fromJson(cursorAll.getString(1), InfoOeuvre::class.java)
                val json = gson.toJson(infoOeuvre)
                val id = cursorAll.getString(INDEX_ID)
                videos[id] = json
                cursorAll.moveToNext()
            }
            cursorAll.close()

            videos.forEach {
                // Only id and json are given, so only the json column of each existing row is
                // rewritten.
                put(id = it.key, uri = null, imageUrl = null, json = it.value)
            }

            openOrCloseDatabase(false)

        }
    }

    /**
     * Delete the video of the provided ID
     *
     * @param id ID of the video to be removed from database
     */
    fun delete(id: String) {
        val database = openOrCloseDatabase(true)
        database.delete("ftv_offline_entry", "${PROJECTION[INDEX_ID]} = ?", arrayOf(id))
    }

    /**
     * Delete the video of the provided URI
     *
     * @param uri URI of the video to be removed from database
     */
    fun delete(uri: Uri) {
        val database = openOrCloseDatabase(true)
        database.delete("ftv_offline_entry", "${PROJECTION[INDEX_URI]} LIKE ?", arrayOf(uri.toString()))
    }

    /**
     * Get the state of the video.
     *
     * @param id Offline video ID
     * @return The state of the video if the video exists in database. Null otherwise.
     */
    fun getState(id: String): FtvOfflineState? {
        val database = openOrCloseDatabase(true)
        val cursor = database.query(
            "ftv_offline_entry",
            arrayOf(PROJECTION[INDEX_ID], PROJECTION[INDEX_STATE]),
            "${PROJECTION[INDEX_ID]} = ?",
            arrayOf(id),
            null,
            null,
            null
        )
        cursor?.moveToFirst()
        if (cursor.count > 0) {
            // The state is at position 1 of this two-column projection.
            val state = gson.fromJson(cursor.getString(1), FtvOfflineState::class.java)
            cursor.close()
            return state
        }
        cursor.close()
        return null
    }

    private fun decodeLicenseKey(content: String?): ByteArray? {
        return content?.let {
            // A NULL column stays null instead of decoding to an empty array.
            Base64.decode(content, Base64.DEFAULT)
        }
    }

    companion object {
        private const val TAG = "FtvOfflineDbHelper"

        /**
         * Database name
         */
        const val DATABASE_NAME = "FtvOffline.db"

        /**
         * Database version. Increase this every time a database upgrade is needed
         */
        const val DATABASE_VERSION = 10

        /**
         * The INDEX_* values come from this array by name, and the same array is the projection
         * for full-row queries. Column positions in those cursors therefore always match the
         * INDEX_* values. Example: INDEX_ID is 0 and INDEX_QUALITY is 10.
         */
        private val PROJECTION = arrayOf(
            "_id",
            "uri",
            "image",
            "json",
            "tracks_key",
            "state",
            "progress",
            "size",
            "offline_license_key",
            "expiration_date",
            "quality"
        )

        /**
         * The upgrade steps use this as the column position in their two-column projections, so
         * _id must stay first here.
         */
        private val INDEX_ID = PROJECTION.indexOf("_id")
        private val INDEX_URI = PROJECTION.indexOf("uri")
        private val INDEX_IMAGE = PROJECTION.indexOf("image")
        private val INDEX_JSON = PROJECTION.indexOf("json")
        private val INDEX_TRACKS_KEY = PROJECTION.indexOf("tracks_key")
        private val INDEX_STATE = PROJECTION.indexOf("state")
        private val INDEX_PROGRESS = PROJECTION.indexOf("progress")
        private val INDEX_QUALITY = PROJECTION.indexOf("quality")
        private val INDEX_SIZE = PROJECTION.indexOf("size")
        private val INDEX_OFFLINE_LICENSE_KEY = PROJECTION.indexOf("offline_license_key")
        private val INDEX_EXPIRATION_DATE = PROJECTION.indexOf("expiration_date")

        /**
         * SQL Statement used to create database
         */
        private const val SQL_CREATE_ENTRIES =
            "CREATE TABLE ftv_offline_entry (" +
                    "_id TEXT PRIMARY KEY," +
                    "uri TEXT," +
                    "image TEXT," +
                    "json TEXT," +
                    "tracks_key TEXT," +
                    "state TEXT," +
                    "progress INTEGER," +
                    "size INTEGER," +
                    "offline_license_key TEXT," +
                    "expiration_date INTEGER," +
                    "quality INTEGER)"

        /**
         * SQL Statement to delete the existing table
         */
        const val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS ftv_offline_entry"
    }
}
