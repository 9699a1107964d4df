/*
 * Gives Robolectric the two things a VP8 picture track needs to reach its first frame. The first
 * is a SurfaceView shadow whose holder returns a valid surface with a 640 by 360 frame. The second
 * is a registered VP8 decoder. Tests that play such a video take DisplaySurface as a shadow and
 * call addPictureDecoder before opening it.
 */
package fr.telrobex.kids

import android.graphics.SurfaceTexture
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSurfaceView

/**
 * What a video with a picture track (catalog video 2001) needs to render its first frame under
 * Robolectric: tests that play one take [DisplaySurface] as a shadow and call [addPictureDecoder].
 */

/** A SurfaceView whose holder has a surface, as a device's display gives one (Robolectric's has none). */
@Implements(SurfaceView::class)
class DisplaySurface : ShadowSurfaceView() {
    /**
     * Each shadowed view gets one holder, created with it and returned on every getHolder call.
     */
    private val display = object : ShadowSurfaceView.FakeSurfaceHolder() {
        // Under native graphics a surface without a native window reads as released: this one is the display's.
        private val surface = object : Surface(SurfaceTexture(0)) {
            override fun isValid() = true
        }
        override fun getSurface(): Surface = surface
        override fun getSurfaceFrame() = android.graphics.Rect(0, 0, 640, 360)
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = display
}

/** A VP8 decoder on the device (Robolectric's codec passes the frames on). */
fun addPictureDecoder() {
    // The codec list matches decoders by this MIME type. The capability lists a flexible YUV 420
    // color format and no profile levels.
    val format = MediaFormat.createVideoFormat("video/x-vnd.on2.vp8", 64, 36)
    ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName("kids.vp8.decoder").setIsEncoder(false).setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false)
                .setProfileLevels(arrayOf()).setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                .build(),
        ).build(),
    )
}
