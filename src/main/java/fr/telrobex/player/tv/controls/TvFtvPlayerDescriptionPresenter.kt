/*
 * Fills the description panel of the TV player controls. Each bind asks the fragment whether the
 * video is a replay and updates the fragment's current broadcast time. It then uses that time to
 * set the titles, live label, channel logo, seek bar, position and remaining-time views, and the
 * accessibility text. All of these go on the holder that the glue creates in onCreateViewHolder.
 */
package fr.telrobex.player.tv.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.Presenter

import com.squareup.picasso.Picasso

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.tv.R
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.utils.MetadataUtils

internal class TvFtvPlayerDescriptionPresenter(
    private val glue: TvFtvPlayerControlsFragment.TvPlaybackTransportControlGlue,
    private val fragment: TvFtvPlayerControlsFragment,
    private val currentVideo: FtvVideo?
) : Presenter() {

    /**
     * Colors are read lazily from the glue, so the glue is only queried when the first live label
     * is bound.
     */
    private val labelTextColor by lazy { glue.getLabelTextColor() }
    private val liveTextColor by lazy { glue.getLiveTextColor() }

    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.tv_ftv_player_description_presenter_view, parent, false)
        // The glue builds the holder, so the cast in onBindViewHolder depends on it returning a
        // TvFtvPlayerDescriptionViewHolder.
        return glue.initDescriptionHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val isReplay = fragment.isReplay(currentVideo)
        // The seek bar shows for a replay or for a timeshiftable video, and otherwise stays
        // hidden.
        val showSeekBar = isReplay || fragment.video?.isTimeshiftable == true

        // Bottom padding is removed when the seek bar is present and keeps the dimension resource
        // otherwise, so the panel height matches the controls below it.
        viewHolder?.view?.setPadding(0, 0,
            0,
            if (isReplay || fragment.video?.isTimeshiftable == true) 0 else {
                fragment.resources.getDimensionPixelSize(R.dimen.tv_ftv_player_description_padding_bottom)
            })

        // The previous broadcast time and the glue position go back into TimeshiftUtil, so the
        // stored time follows playback. The !! expects the video's media to carry a duration, and
        // the result becomes null when the fragment has no video.
        fragment.currentBroadcastTime = fragment.video?.let {
            TimeshiftUtil.getCurrentProgramBroadcastTime(it, fragment.currentBroadcastTime, glue.currentPosition.toInt(), it.media?.duration!!)
        }
        // Titles come from currentVideo but use the broadcast time just computed, so the program
        // shown follows the timeshift position.
        val titles = currentVideo?.let { MetadataUtils.getTitles(it, fragment.currentBroadcastTime, null) }

        val holder = viewHolder as TvFtvPlayerControlsFragment.TvFtvPlayerDescriptionViewHolder
        holder.title?.text = titles?.title
        holder.subtitle?.text = titles?.subtitle
        // The logo only shows in live mode, and only when the video has a logo.
        holder.icon?.visibility = if (!isReplay && currentVideo?.logo != null) {
            View.VISIBLE
        } else View.GONE
        holder.label?.visibility = if (isReplay) View.GONE else View.VISIBLE
        holder.seekBar?.visibility = if (showSeekBar) {
            // initSeekBar runs on every bind where the seek bar is visible, not only once.
            glue.initSeekBar()
            View.VISIBLE
        } else View.GONE
        holder.position?.visibility =
            if (fragment.shouldShowPositionView(currentVideo)) View.VISIBLE else View.GONE
        holder.remainingTime?.visibility = if (isReplay) View.VISIBLE else View.GONE
        if (!isReplay) {
            holder.label?.setText(R.string.ftv_player_live)
            // A live video gets the live color, a white circle icon and the live background. A
            // non-live video gets the plain label color and background with no icon.
            holder.label?.setTextColor((if (currentVideo?.isLive == true) liveTextColor else labelTextColor)!!)
            holder.label?.setCompoundDrawablesWithIntrinsicBounds(
                if (currentVideo?.isLive == true) fr.telrobex.player.ui.R.drawable.ftv_player_ic_white_circle_live else 0, 0, 0, 0
            )
            holder.label?.setBackgroundResource(
                if (currentVideo?.isLive == true) fr.telrobex.player.ui.R.drawable.ftv_player_label_live_background else fr.telrobex.player.ui.R.drawable.ftv_player_label_background
            )
            // A bundled resource id takes priority over a URL. The URL is loaded with Picasso and
            // fitted, centered inside the icon.
            if (currentVideo?.logo?.resId != null) {
                holder.icon?.setImageResource(currentVideo?.logo?.resId ?: 0)
            } else currentVideo?.logo?.url?.let {
                Picasso.get().load(currentVideo?.logo?.url)
                    .fit().centerInside().into(holder.icon)
            }
        }
        // Joins the label, title and subtitle with spaces. In replay the label is dropped, so
        // title T and subtitle S give " T S".
        holder.title?.contentDescription = "${holder.label?.text?.let { if (isReplay) null else it } ?: ""} ${holder.title?.text ?: ""} ${holder.subtitle?.text ?: ""}"
        holder.seekBar?.let { holder.highlightView?.setSeekbar(it, DisplayMode.Fullscreen) }
    }

    /**
     * Nothing is released on unbind.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {}
}
