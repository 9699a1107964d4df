/*
 * Renders a string as a QR code bitmap. ZXing encodes the string into a bit matrix of the
 * requested size. Each set module becomes a black pixel and every other module a white one, and
 * the pixel array is copied into a new ARGB bitmap in one call.
 */
package app.consent.ui

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

internal object QrCodeGenerator {

    /**
     * Returns null only when encoding throws IllegalArgumentException; other exceptions propagate.
     */
    fun createQrCode(content: String?, size: Int): Bitmap? {
        val hints = null
        val bitmatrix = try {
            MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: IllegalArgumentException) {
            // Content or size could not be encoded
            return null
        }
        // The bitmap size follows the matrix, not the size argument.
        val modelWidth = bitmatrix.width
        val modelHeight = bitmatrix.height
        val pixels = IntArray(modelWidth * modelHeight)
        for (y in 0 until modelHeight) {
            // The array is row-major: with width 100, pixel (3,2) lands at index 203.
            val offset = y * modelWidth
            for (x in 0 until modelWidth) {
                pixels[offset + x] = if (bitmatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }

        val bmp = Bitmap.createBitmap(modelWidth, modelHeight, Bitmap.Config.ARGB_8888)
        // The stride equals the width because rows are packed with no padding.
        bmp.setPixels(pixels, 0, modelWidth, 0, 0, modelWidth, modelHeight)

        return bmp
    }
}
