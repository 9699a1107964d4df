package fr.telrobex.player.config

import android.content.Context
import android.util.AttributeSet

/**
 * Options of one player view. Read from the view's XML attributes (app namespace) when the view is
 * inflated; the host may change them afterwards through FtvPlayer.attributes.
 */
class FtvPlayerAttrs(context: Context, attrs: AttributeSet?) {

    enum class Ratio(val ratio: Float) {
        RATIO_16_9(16f / 9f),
        RATIO_4_3(4f / 3f),
    }

    var autoStart: Boolean = attrs.bool("autoStart", false)
    var autoPlayOnResume: Boolean = attrs.bool("autoPlayOnResume", true)
    var useTextureView: Boolean = attrs.bool("useTextureView", false)
    var accessibilityEnabled: Boolean = attrs.bool("accessibilityEnabled", true)
    var thumbnailsEnabled: Boolean = attrs.bool("thumbnailsEnabled", true)
    var mute: Boolean = attrs.bool("mute", false)
    var p2pActivated: Boolean = attrs.bool("p2pActivated", false)
    var eStatLevel5: String = attrs?.getAttributeValue(APP_NS, "eStatLevel5") ?: ""
    var overrideEstatSerialLive: String? = attrs?.getAttributeValue(APP_NS, "overrideEstatSerialLive")
    var overrideEstatSerialVod: String? = attrs?.getAttributeValue(APP_NS, "overrideEstatSerialVod")

    private companion object {
        const val APP_NS = "http://schemas.android.com/apk/res-auto"

        fun AttributeSet?.bool(name: String, default: Boolean): Boolean =
            this?.getAttributeBooleanValue(APP_NS, name, default) ?: default
    }
}
