package splash

/**
 * Both keys are computed once in the constructor, so copy() with a new id recomputes them.
 */
data class SplashAssets(
    val id: Int,
    val drawableUrl: String,
    val soundUrl: String?
) {
    /** [id] ilə eyni [getDrawableKey] qaydası */
    val drawableKey: String = getDrawableKey(id)

    /** [id] ilə eyni [getSoundKey] qaydası */
    val soundKey: String = getSoundKey(id)
}
