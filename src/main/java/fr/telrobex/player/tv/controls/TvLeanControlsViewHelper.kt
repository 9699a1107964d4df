/*
 * Finds views in the TV player's control layout by walking fixed child positions and view ids.
 * Each button getter picks an index from the video's kind (timeshiftable, live or neither). It
 * passes that index to getControlBarViewButton, which looks up the button view inside that slot of
 * the control bar.
 */
package fr.telrobex.player.tv.controls

import buttonids.ButtonViewIds
import playerids.PlayerViewIds

import android.view.View
import android.view.ViewGroup

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.extensions.children

object TvLeanControlsViewHelper {

    /**
     * Path: controlsDock, then its first child, then controlsRow, then its child at index 2, then
     * controlBar. A missing step at any level yields null.
     */
    private fun getControlBarView(parentView: View?): ViewGroup? = parentView
        ?.findViewById<ViewGroup>(PlayerViewIds.controlsDock)
        ?.getChildAt(0)
        ?.findViewById<ViewGroup>(PlayerViewIds.controlsRow)
        ?.getChildAt(2)
        ?.findViewById(PlayerViewIds.controlBar)

    fun getControlDockContainerView(parentView: View?): View? = parentView
        ?.findViewById<ViewGroup>(PlayerViewIds.controlsDock)
        ?.getChildAt(0)

    @Suppress("MagicNumber")
    private fun getControlBarViewButton(index: Int, parentView: View?): View? = if (index > -1)
        getControlBarView(parentView)?.getChildAt(index)?.findViewById(ButtonViewIds.button) else null

    /**
     * True when the view's grandparent has the tunnel card container id. The view must sit exactly
     * two levels below that container.
     */
    fun isTunnelCardView(view: View?): Boolean = (view?.parent?.parent as? View)?.id == PlayerViewIds.tunnelCardContainer

    /* Button indexes in the control bar depend on whether the video is timeshiftable or live;
     * -1 means the button is not present. */

    @Suppress("MagicNumber")
    fun getPlayPauseButton(video: FtvVideo?, parentView: View?): View? =
            getControlBarViewButton(
                if (video?.isTimeshiftable == true) 2
                else if (video?.isLive == true) -1
                else 1,
                parentView
            )

    @Suppress("MagicNumber")
    fun getTimeshiftToProgramBeginningButton(video: FtvVideo?, parentView: View?): View? =
        if (video?.isTimeshiftable == true) getControlBarViewButton(0, parentView) else null

    @Suppress("MagicNumber")
    fun getFastBackwardButton(video: FtvVideo?, parentView: View?) =
            getControlBarViewButton(
                if (video?.isTimeshiftable == true) 1
                else if (video?.isLive == true) -1
                else 0,
                parentView
            )

    @Suppress("MagicNumber")
    fun getFastForwardButton(video: FtvVideo?, parentView: View?) =
            getControlBarViewButton(
                if (video?.isTimeshiftable == true) 3
                else if (video?.isLive == true) -1
                else 2,
                parentView
            )

    @Suppress("MagicNumber")
    fun getTimeshiftToLiveButton(video: FtvVideo?, parentView: View?): View? =
            if (video?.isTimeshiftable == true) getControlBarViewButton(4, parentView) else null

    /**
     * The index is 5 when timeshiftable, 0 when live (subtitles is the first button there) and 3
     * otherwise.
     */
    @Suppress("MagicNumber")
    fun getSubtitlesButton(video: FtvVideo?, parentView: View?) =
            getControlBarViewButton(
                if (video?.isTimeshiftable == true) 5
                else if (video?.isLive == true) 0
                else 3,
                parentView
            )

    @Suppress("MagicNumber")
    fun getEcomodeButton(parentView: View?): View? =
            getControlBarView(parentView)?.children()?.size?.minus(1)?.let {
                getControlBarViewButton(it, parentView)
            }
}
