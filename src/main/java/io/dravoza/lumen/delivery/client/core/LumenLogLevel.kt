package io.dravoza.lumen.delivery.client.core

enum class LumenLogLevel(val value: String, val level: Int) {

    OFF("", 0),

    CRITICAL("critical", 1),

    ERROR("error", 2),

    WARNING("warning", 3),

    INFO("info", 4),

    DEBUG("debug", 5),

    TRACE("trace", 6);

    val spaced: String = " $value "

    companion object {
        /**
         * Falls back to [DEBUG] when [srLogLevel] is null or not a level name.
         */
        fun fromDravozaConfig(srLogLevel: String?): LumenLogLevel = try {
            // valueOf matches constant names such as "DEBUG", not value strings such as "debug". A
            // null input fails at !!, and both cases fall back to DEBUG.
            valueOf(srLogLevel!!)
        } catch (e: Exception) {
            DEBUG
        }
    }
}
