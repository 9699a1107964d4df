/*
 * Computes the horizontal translation of a thumbnail image shown over a SeekBar. On TV the
 * position comes from playback progress; on other devices it follows the touch x. Both results are
 * clamped so the image stays within bounds.
 */
package fr.telrobex.player.util

import android.widget.SeekBar

@InternalApi
object TilesUtils {

    fun calculateXTranslation(xOnSeekbar: Float, seekBar: SeekBar, imageWidth: Int, controllerSpace: Int, videoPosition: Int, videoDuration: Int, layoutWidth: Int): Float {
        return if (DeviceUtil.isTVDevice(seekBar.context)) {
            calculateXTranslationTV(videoPosition, videoDuration, seekBar, imageWidth, layoutWidth)
        } else {
            calculateXTranslationMobile(xOnSeekbar, seekBar, imageWidth, controllerSpace)
        }
    }

    fun calculateXTranslationMobile(xOnSeekbar: Float, seekBar: SeekBar, imageWidth: Int, controllerSpace: Int): Float {
        // Worked case: left 40, paddingLeft 16, controllerSpace 0, imageWidth 100 give 40 + 32 − 0
        // − 50 = 22, added to the touch x.
        val preTranslation = seekBar.left + (seekBar.paddingLeft * 2) - controllerSpace - (imageWidth / 2)
        val seekbarWidthSpace = seekBar.right - imageWidth - seekBar.paddingLeft.toFloat()
        return (xOnSeekbar + preTranslation)
                .coerceIn(seekBar.left - seekBar.paddingLeft.toFloat(), seekbarWidthSpace)
    }

    fun calculateXTranslationTV(videoPosition: Int, videoDuration: Int, seekBar: SeekBar, imageWidth: Int, layoutWidth: Int): Float {
        // Progress ratio times bar width, e.g. 30 / 120 × 800 = 200, then shifted by minus half
        // the image plus the bar's left edge.
        val translationX = (videoPosition.toFloat() / videoDuration.toFloat()) * (seekBar.right - seekBar.left)
        return (translationX - (imageWidth / 2) + seekBar.left)
                .coerceIn(0F, layoutWidth.toFloat() - imageWidth.toFloat())
    }
}
