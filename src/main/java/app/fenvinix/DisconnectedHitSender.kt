/*
 * Records hits in a local Room database instead of sending them. sendHit returns at once and
 * launches a fresh IO coroutine. That coroutine turns the Hit into a HitRequest row and inserts it
 * through the DAO of this instance's database. The row keeps the built URL, its path, the rank,
 * the auth response's cmsVI and response type, and the whole hit as JSON. A failure is logged and
 * handed to the caller's onError.
 */
package app.fenvinix

import android.util.Log
import androidx.room.Room
import app.net.AppContext
import entity.HitRequest
import fr.evdevio.streamingtagkotlin.hit.Hit
import fr.evdevio.streamingtagkotlin.hit.fenvinix.disconnected.persistence.TagDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import sender.HitSender

class DisconnectedHitSender : HitSender {
    /**
     * Every instance builds its own handle on the same "tag-database" file.
     */
    private val database = Room.databaseBuilder(
        AppContext.getContext(),
        TagDatabase::class.java,
        "tag-database"
    ).build()

    /**
     * Outside code can read dao, but only this class can replace it. sendHit reads it when the
     * coroutine runs, not when sendHit is called.
     */
    var dao = database.getTagDao()
        private set

    override fun sendHit(
        hit: Hit,
        onError: (Exception) -> Unit
    ) {
        // Returns at once; the insert runs on an IO thread, and onError is called there, only on
        // failure.
        CoroutineScope(Dispatchers.IO).launch {
            // The try covers building the URI and encoding the JSON as well as the insert, so a
            // failure in any of them ends in the log and onError instead of escaping the
            // coroutine.
            try {
                Log.d("DISCO_HIT_SENDER", "Register disconnected hit ${hit.serial} (rank ${hit.rank})")
                // The full hit is kept as JSON alongside the separately stored fields.
                dao.insert(
                    HitRequest(
                        hitUrl = hit.buildUri().toString(),
                        obfuscatedPath = hit.buildUri().path.toString(),
                        rank = hit.rank,
                        serializedHit = Json.encodeToString(hit),
                        cmsVI = hit.authResponse.cmsVI,
                        responseType = hit.authResponse.responseType.toString()
                    )
                )
            } catch (exception: Exception) {
                Log.e(
                    "DISCO_HIT_SENDER",
                    "Impossible to register the disconnected hit ${hit.serial} (rank ${hit.rank}). Reason : $exception"
                )
                onError(exception)
            }
        }
    }

    companion object
}
