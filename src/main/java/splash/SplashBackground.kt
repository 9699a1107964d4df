package splash

/**
 * Splash arxa planı: animasiya və ya şəkil.
 */
sealed class SplashBackground {
    /**
     * The keys below are getters, recomputed from id on each read.
     */
    abstract val id: Int
    abstract val backgroundColor: String
    /** [id] üçün eyni [getDrawableKey] qaydası */
    val drawableKey: String get() = getDrawableKey(id)
    /** [id] üçün eyni [getSoundKey] qaydası */
    val soundKey: String get() = getSoundKey(id)

    data class Animation(
        override val id: Int,
        override val backgroundColor: String
    ) : SplashBackground()

    /**
     * durationMs gets its 3000 fallback only in SplashBackgroundFactory; direct construction must
     * supply it.
     */
    data class Image(
        override val id: Int,
        override val backgroundColor: String,
        val durationMs: Int,
        val ratio: Float,
    ) : SplashBackground()
}
