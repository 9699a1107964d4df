package fr.telrobex.player.core.video

import android.view.SurfaceView
import android.view.TextureView

/** The view the video is drawn on: a SurfaceView, or a TextureView when the attributes ask for one. */
class SurfaceRenderer(
    val surfaceView: SurfaceView? = null,
    val textureView: TextureView? = null,
)
