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

class DisconnectedFenviNix : HitSender {
    /**
     * Every instance builds its own handle on the same "tag-database" file.
     */
    private val database = Room.databaseBuilder(
        AppContext.getContext(),
        TagDatabase::class.java,
        "tag-database"
    ).build()

    var dao = database.C()
        private set

    override fun sendHit(
        hit: Hit,
        onError: (Exception) -> Unit
    ) {
        // Returns at once; the insert runs on an IO thread, and onError is called there, only on
        // failure.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d("DISCO_HIT_SENDER", "Register disconnected hit ${hit.a()}")
                // The full hit is kept as JSON alongside the separately stored fields.
                dao.insert(
                    HitRequest(
                        hitUrl = hit.b().c(),
                        obfuscatedPath = hit.b().f().toString(),
                        rank = hit.c(),
                        hit = Json.encodeToString(hit)
                    )
                )
            } catch (exception: Exception) {
                Log.e(
                    "DISCO_HIT_SENDER",
                    "Impossible to register the disconnected hit ${hit.a()}. Reason : $exception"
                )
                onError(exception)
            }
        }
    }

    companion object
}
