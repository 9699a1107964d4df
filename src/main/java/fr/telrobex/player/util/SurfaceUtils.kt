/*
 * A single helper that paints a renderer's video surface black.
 */
package fr.telrobex.player.util

import android.graphics.Color
import fr.telrobex.player.core.video.SurfaceRenderer

@InternalApi
object SurfaceUtils {
    /** Paints the video surface black so no last frame stays on screen after a release. */
    fun clearSurface(renderer: SurfaceRenderer?) {
        // The SurfaceView's surface is preferred; otherwise a Surface is wrapped around the
        // TextureView's SurfaceTexture. With neither, there is nothing to clear.
        val surface = renderer?.surfaceView?.holder?.surface
            ?: renderer?.textureView?.surfaceTexture?.let { android.view.Surface(it) }
            ?: return
        // Locking an invalid surface throws, so the check skips the drawing.
        if (!surface.isValid) return
        try {
            // A null dirty rectangle locks the whole surface, and posting the canvas shows the
            // black frame; any failure leaves the surface as it was.
            val canvas = surface.lockCanvas(null)
            canvas.drawColor(Color.BLACK)
            surface.unlockCanvasAndPost(canvas)
        } catch (e: Exception) {
            // The surface is owned by the view: it may already be gone.
        }
    }
}
