package fr.telrobex.player.config

import android.app.Activity
import android.util.Log

/** Global settings of the player library, set once by the host app at start. */
object FtvPlayerConfiguration {

    enum class Environment { PROD, PREPROD, MOCK }

    var environment: Environment = Environment.PROD
    var userId: String? = null
    var publicId: String? = null
    var advertisingId: String? = null
    var pianoVisitorId: String? = null
    var defaultVideoCategory: String? = null
    var estatGender: String? = null
    var logLevel: Int = Log.INFO
    var isLogEnabled: Boolean = false

    /** Same switch as isLogEnabled, under the name the library's own code reads. */
    val logEnabled: Boolean
        get() = isLogEnabled

    /** Activity the media notification opens. */
    var playerActivityClass: Class<out Activity>? = null
}
