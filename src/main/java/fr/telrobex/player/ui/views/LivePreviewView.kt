/*
 * Shows a preview tile with an image, title and subtitle that follows the timeshift seekbar.
 * updatePrograms stores the schedule and server delay and prefetches each image at tile size.
 * updatePosition, run through post, moves the three views horizontally and shows the program found
 * at the seek position, or makes the view transparent when none is found. setSeekbar must be
 * called before updatePosition, because seekbar is lateinit.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import fr.telrobex.player.ui.R
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.TilesUtils
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.utils.MetadataUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime

@InternalApi
class LivePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * When true, the next updatePosition makes the view visible and clears the flag.
     * onStartTrackingTouch and hide set it; onStopTrackingTouch clears it.
     */
    private var visibleNextSeek: Boolean = false
    private var programList: List<BroadcastTime> = emptyList()
    private var serverDelay: Long = 0

    private lateinit var imageView: ShapeableImageView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView

    private lateinit var seekbar: TimeshiftSeekbar

    private var imageWidth = 0
    private var imageHeight = 0
    private var controllerHorizontalSpace = 0

    init {
        inflateUI()
    }

    /**
     * Also runs from updateDimensions after removeAllViews, so view references and dimension
     * values are rebound to the current resources.
     */
    private fun inflateUI() {
        LayoutInflater.from(context).inflate(R.layout.ftv_player_live_preview_view, this)
        orientation = VERTICAL
        gravity = Gravity.START
        imageView = findViewById(R.id.ftv_player_live_preview_image)
        titleView = findViewById(R.id.ftv_player_live_preview_title)
        subtitleView = findViewById(R.id.ftv_player_live_preview_subtitle)

        // On TV devices no controller side space is passed to the translation calculation.
        controllerHorizontalSpace = if (DeviceUtil.isTVDevice(context)) {
            0
        } else {
            resources.getDimensionPixelSize(R.dimen.ftv_player_controller_horizontal_space)
        }
        imageWidth = resources.getDimensionPixelSize(R.dimen.ftv_player_live_preview_image_width)
        imageHeight = resources.getDimensionPixelSize(R.dimen.ftv_player_live_preview_image_height)
    }

    private fun updateUI(program: BroadcastTime) {
        Picasso.get().load(program.imageUrl)
            .placeholder(R.drawable.ftv_player_tile_placeholder)
            .fit()
            .centerCrop()
            .into(imageView)

        with(MetadataUtils.buildEpgTitles(program)) {
            titleView.text = title
            subtitleView.text = subtitle
        }
    }

    fun updateDimensions() {
        // Children must be removed first, otherwise inflating again would add a second copy of the
        // layout.
        removeAllViews()
        inflateUI()
    }

    fun onStartTrackingTouch() {
        visibleNextSeek = true
    }

    fun onStopTrackingTouch() {
        visibleNextSeek = false
        visibility = GONE
    }

    fun hide() {
        visibility = GONE
        visibleNextSeek = true
    }

    fun setSeekbar(seekbar: TimeshiftSeekbar) {
        this.seekbar = seekbar
    }

    fun updatePrograms(broadcastTime: List<BroadcastTime>, serverDelay: Long) {
        this.programList = broadcastTime
        this.serverDelay = serverDelay

        // Warms the image cache at the tile size ahead of seeking, so updateUI can show images
        // without waiting for the network.
        programList.forEach { program ->
            Picasso.get().load(program.imageUrl).resize(imageWidth, imageHeight).fetch()
        }
    }

    /**
     * Posting defers the work until after pending layout, so the width and seekbar geometry read
     * here are current.
     */
    fun updatePosition(videoPosition: Int, videoDuration: Int) = post {
        if (visibleNextSeek) {
            visibility = VISIBLE
            visibleNextSeek = false
        }

        val progressX = TimeshiftUtil.convertProgressToXPosition(seekbar, videoPosition)
        val translationX = TilesUtils.calculateXTranslation(progressX, seekbar, imageWidth,
            controllerHorizontalSpace, videoPosition, videoDuration, width)

        imageView.translationX = translationX
        titleView.translationX = translationX
        subtitleView.translationX = translationX

        val programAtPosition = TimeshiftUtil.getProgramAtPosition(programList, videoPosition,
            videoDuration, null, serverDelay)
        // Uses alpha instead of visibility, so the visibility set through visibleNextSeek is left
        // as it is.
        programAtPosition?.also { program ->
            alpha = 1f
            updateUI(program)
        } ?: run {
            alpha = 0f
        }
    }
}
