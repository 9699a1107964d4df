/*
 * Fills the {{height}} token in an asset URL from a list of heights, treating the larger AgeRange
 * value as the screen height. URLs without the token return unchanged, while a token with no
 * heights throws.
 */
package splashscreen2

import app.domain.AgeRange

class HeightPlaceholderResolver(
    private val screenMeter: AgeRange
) {

    private val screenHeight: Int get() = maxOf(screenMeter.minAge, screenMeter.maxAge)

    fun resolveHeightPlaceholder(
        assetUrl: String,
        availableHeights: List<Int>?
    ): String {
        if (assetUrl.contains(HEIGHT_PLACEHOLDER).not()) return assetUrl

        require(!availableHeights.isNullOrEmpty())

        return assetUrl.replace(HEIGHT_PLACEHOLDER, selectClosestHeight(availableHeights).toString())
    }

    private fun selectClosestHeight(availableHeights: List<Int>): Int {
        val sorted = availableHeights.sorted()
        val screenHeight = screenHeight
        // For example, [1440, 720, 1080] at height 1000 gives 1080; at 1600 none fits, so 1440 is
        // used.
        return sorted.firstOrNull { it >= screenHeight } ?: sorted.last()
    }

    companion object {
        private const val HEIGHT_PLACEHOLDER = "{{height}}"
    }
}
