/*
 * Displays a video's title, an optional subtitle and, for live videos only, an icon. Callers drive
 * it through shouldShow, which gets the titles from MetadataUtils, fills both text views, picks
 * the image from the live flag and the listener's icon, and returns whether there are titles to
 * show. The child views are found lazily, so they are first read only after init has inflated the
 * layout. The accessibility text is rebuilt from the text views and put after
 * prefixContentDescription.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso

import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.extensions.isVisible
import fr.telrobex.player.ui.R
import fr.telrobex.player.utils.MetadataUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime

internal class MetadataView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView by lazy { findViewById<ImageView>(R.id.ftv_player_metadata_image) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.ftv_player_metadata_title) }
    private val subtitleView: TextView by lazy { findViewById<TextView>(R.id.ftv_player_metadata_subtitle) }
    /**
     * Placed before the titles in the accessibility text; with the empty default, the announced
     * text starts with a space.
     */
    internal var prefixContentDescription: String = ""

    /**
     * True only when both this layout and its image view report that they are visible.
     */
    internal val isImageVisible: Boolean
        get() = isVisible && imageView.isVisible

    init {
        // Inflation is skipped in the layout editor preview.
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.ftv_player_metadata_view, this)
        }
    }

    internal fun shouldShow(video: FtvVideo?, currentBroadcastTime: BroadcastTime?, liveMetadataListener: LiveMetadataListener?): Boolean {
        // A null video returns false before any child view is touched, so the titles and image
        // shown earlier stay as they were.
        video ?: return false
        val titles = MetadataUtils.getTitles(video, currentBroadcastTime, liveMetadataListener)
        updateTitles(titles?.title, titles?.subtitle)
        updateImage(video, liveMetadataListener, titles?.isNotEmpty() == true)
        return titles?.isNotEmpty() == true
    }

    private fun updateImage(ftvVideo: FtvVideo, metadataListener: LiveMetadataListener?, hasTitle: Boolean) {
        if (shouldDisplayImageView(ftvVideo.isLive, hasTitle)) {
            imageView.visibility = View.VISIBLE
            metadataListener
                    ?.icon
                    ?.resId
                    ?.takeIf { resId -> resId != 0 }
                    ?.let {
                        imageView.setImageResource(it)
                        // Returning here keeps the image visible; only reaching the end hides it,
                        // e.g. for a live video whose listener has neither a nonzero resId nor a
                        // non-empty URL.
                        return
                    }

            metadataListener?.icon?.url
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        Picasso.get()
                                .load(it)
                                .fit()
                                .centerInside()
                                .into(imageView)
                        return
                    }
        }
        imageView.visibility = View.GONE
    }

    private fun updateTitles(title: String?, subtitle: String?) {
        if (!title.isNullOrEmpty() && !subtitle.isNullOrEmpty()) {
            titleView.text = title
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = subtitle
        } else {
            // When one text is missing, the other takes the title slot: title "" with subtitle
            // "News" shows "News" as the title and hides the subtitle view.
            titleView.text = if (title.isNullOrEmpty()) subtitle else title
            subtitleView.visibility = View.GONE
        }
    }

    private fun shouldDisplayImageView(isLiveVideo: Boolean, hasTitle: Boolean) = isLiveVideo && hasTitle

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        val text =
            if (titleView.text.isNullOrEmpty()) "" else titleView.text.toString() + " " + subtitleView.text
        info?.text = "$prefixContentDescription $text"
    }
}
