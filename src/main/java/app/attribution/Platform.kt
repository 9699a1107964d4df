package app.attribution

/**
 * platformValue is "23" unless given, and only FIRE overrides it. ANDROID's variant is empty.
 */
internal enum class Platform(val platformName: String, val platformValue: String = "23", val variant: String) {
    FIRE(
        "fire_tv",
        "10",
        "5"
    ),
    ANDROID(
        "android",
        variant = ""
    ),
    ANDROID_TV(
        "google_tv",
        variant = "1"
    );

    companion object {

        /**
         * Null when no platformName matches, so an unknown name gives an empty value and variant
         * in both lookups below, which buildParams leaves out.
         */
        private fun findByPlatformName(platformName: String) =
            values().firstOrNull { it.platformName == platformName }

        fun getPlatformValueByName(platformName: String): String =
            findByPlatformName(platformName)?.platformValue.orEmpty()

        fun getVariantByName(platformName: String): String =
            findByPlatformName(platformName)?.variant.orEmpty()

    }
}
