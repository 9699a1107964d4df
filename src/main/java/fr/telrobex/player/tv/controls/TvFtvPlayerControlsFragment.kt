/*
 * Keeps the TV controls' state (current video, highlights, sprite sheet, timeshift data). Each
 * player update is pushed into a TvFtvPlayerAdapter by setting its fields and then firing the
 * adapter callback that the Leanback glue reacts to. The setters (listener through newInstance,
 * adapter listener, events manager, offline provider) belong before onCreate, because the adapter
 * and glue are built there from the values set at that moment. Leanback creates the description
 * row later. initDescriptionHolder stores its holder, and updates that need the row's views skip
 * those views until it exists. Highlight seeks and remote steps leave through the adapter
 * listener's onSeekTo.
 */
package fr.telrobex.player.tv.controls

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.app.PlaybackSupportFragment
import androidx.leanback.app.PlaybackSupportFragmentGlueHost
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PlaybackControlsRow
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.PlaybackTransportRowPresenter
import androidx.leanback.widget.Presenter
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.tv.R
import fr.telrobex.player.tv.highlight.TvHighlightView
import fr.telrobex.player.tv.rows.TvFtvTunnelListener
import fr.telrobex.player.tv.rows.TvTunnelAdapterManager
import fr.telrobex.player.tv.views.SpriteSheetComponent
import fr.telrobex.player.tv.views.TvFtvPlayerSeekBar
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.HighlightLocation
import fr.telrobex.player.ui.views.LivePreviewView
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList

/**
 * The TV controls: a Leanback playback fragment whose transport glue drives a [TvFtvPlayerAdapter].
 * The player state reaches it through the on* calls of TvUiManager; the user's commands go back
 * through the adapter listener. Secondary actions open the accessibility (captions) and eco panels,
 * and the tunnel rows (from [TvFtvTunnelListener]) are listed under the controls.
 */
class TvFtvPlayerControlsFragment : PlaybackSupportFragment() {

    /**
     * Host callbacks. isTouchExplorationEnabled gates the highlight accessibility action, and
     * onZappingVideoSet receives the clicked tunnel video with its row's header name.
     */
    interface Listener {
        fun isTouchExplorationEnabled(): Boolean
        fun onAccessibilityOpen()
        fun onEcoModeOpen()
        fun onHideControls()
        fun onShowControls()
        fun onShowHighlightAccessibilityLayout(highlights: List<Highlight>?)
        fun onVideoCompleted()
        fun onVideoStarted()
        fun onZappingVideoSet(video: FtvVideo, rowTitle: String?)
    }

    companion object {
        /**
         * Seconds per remote step in seekStep. At position 95 with a duration of 100, forward
         * lands on 100 after clamping and backward on 85.
         */
        internal const val SEEK_STEP_SEC = 10

        /**
         * The listener goes straight into a field of the new instance, ready before onCreate
         * builds the glue.
         */
        fun newInstance(listener: Listener): TvFtvPlayerControlsFragment =
            TvFtvPlayerControlsFragment().apply { this.listener = listener }
    }

    /** The Leanback transport glue of this fragment, with the caption, eco and highlight actions. */
    internal inner class TvPlaybackTransportControlGlue(context: Context, playerAdapter: TvFtvPlayerAdapter) :
        PlaybackTransportControlGlue<TvFtvPlayerAdapter>(context, playerAdapter) {

        /**
         * Not added when the secondary row is built. Only updateCaptionButton adds or removes it.
         */
        internal val captionAction = PlaybackControlsRow.ClosedCaptioningAction(context)
        /**
         * The one action added by onCreateSecondaryActions. updateEcoButton sets its icon.
         */
        internal val ecoAction = Action(R.id.tv_ftv_player_ecomode.toLong())
        /**
         * Added only by onHighlightUpdated, when touch exploration is on and there are highlights.
         */
        internal val highlightAction = Action(R.id.tv_ftv_player_accessibility_highlights.toLong())
        /**
         * Captured in onCreateSecondaryActions. showAction and refreshAction do nothing until
         * then.
         */
        private var secondaryAdapter: ArrayObjectAdapter? = null
        internal val getLabelTextColor: () -> Int? = GlueLabelTextColor(this)
        internal val getLiveTextColor: () -> Int? = GlueLiveTextColor(this)

        /** The description's holder (title, seek bar, highlight pins, sprite-sheet thumbnails), once the row is shown. */
        internal var viewHolder: TvFtvPlayerDescriptionViewHolder? = null
            private set

        /** The description above the controls: the glue fills it until a video starts, then [TvFtvPlayerDescriptionPresenter] binds it. */
        override fun onCreateRowPresenter(): PlaybackRowPresenter =
            (super.onCreateRowPresenter() as PlaybackTransportRowPresenter).apply {
                val glue = this@TvPlaybackTransportControlGlue
                // If a video is already set when the presenter is created, the glue skips the
                // generic presenter and binds the video presenter at once.
                setDescriptionPresenter(video?.let { TvFtvPlayerDescriptionPresenter(glue, this@TvFtvPlayerControlsFragment, it) } ?: GlueDescriptionPresenter(glue))
            }

        /**
         * Does nothing until the row presenter exists and is a PlaybackTransportRowPresenter.
         * onMediaStarted calls it for every new video.
         */
        internal fun setDescriptionPresenter(presenter: Presenter) {
            (playbackRowPresenter as? PlaybackTransportRowPresenter)?.setDescriptionPresenter(presenter)
        }

        /**
         * Wraps a description view and records it as viewHolder, so the fragment's later updates
         * can reach it. It then wires the view: titles from the glue, the highlight listener and
         * fullscreen layout, the offline provider for thumbnails, the seek listener and key
         * handler, and any sprite sheet already received.
         */
        internal fun initDescriptionHolder(view: View): TvFtvPlayerDescriptionViewHolder =
            TvFtvPlayerDescriptionViewHolder(view).also { holder ->
                viewHolder = holder
                holder.title?.text = title
                holder.subtitle?.text = subtitle
                holder.highlightView?.listener = GlueHighlightViewListener(this@TvFtvPlayerControlsFragment, this)
                holder.highlightView?.inflate(DisplayMode.Fullscreen)
                holder.spriteSheetsComponent?.setOfflineProvider(offlineProvider)
                holder.seekBar?.let { bar ->
                    holder.livePreviewView?.setSeekbar(bar)
                    bar.seekListener = GlueSeekListener(this, this@TvFtvPlayerControlsFragment)
                    bar.setOnKeyListener { _, keyCode, event -> onSeekBarKey(holder, bar, keyCode, event) }
                }
                // onSpriteSheetUpdated stores the sheet but returns early when no holder exists,
                // so a sheet that arrived first is loaded here.
                spriteSheet?.let { holder.loadSpriteSheet(it) }
            }

        /** A held D-pad key seeks faster; while it is held the sprite-sheet thumbnails take the metadata's place. */
        private fun onSeekBarKey(holder: TvFtvPlayerDescriptionViewHolder, bar: TvFtvPlayerSeekBar, keyCode: Int, event: KeyEvent): Boolean {
            // Keys other than left and right get their default handling.
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false
            // Every left and right event, down and up, goes to the bar's long-press handling along
            // with the adapter.
            bar.handleLongPress(event.action, playerAdapter)
            // repeatCount above 0 means the key is being held, so a single press leaves the
            // metadata in place. Without a loaded sprite sheet, nothing is swapped.
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount > 0 && holder.spriteSheetsComponent?.spriteSheet != null) {
                holder.setMetadataVisibility(false, isReplay(video))
                holder.spriteSheetsComponent.show()
            }
            // Always returns false, so the key is not consumed and the seek bar's own handling
            // still moves the progress.
            return false
        }

        /** The description's seek bar takes the adapter's duration and position, in seconds. */
        internal fun initSeekBar() {
            val bar = viewHolder?.seekBar ?: return
            // a timeshift keeps the live delay off its end (the bar's default); a replay's bar is the whole video
            bar.timeshiftActivated = video?.isTimeshiftable == true
            // While the user is seeking, the bar keeps its own max and progress, so adapter values
            // do not pull the thumb back.
            if (!bar.isSeeking) {
                bar.max = playerAdapter.durationSec
                bar.progress = playerAdapter.currentPositionSec
            }
            bar.shouldDrawPositionOnLongPress = viewHolder?.spriteSheetsComponent?.spriteSheet == null
        }

        /**
         * Lets the description's highlight views reach the fragment's single seek path.
         */
        internal fun seekToHighlight(highlight: Highlight, location: HighlightLocation) {
            this@TvFtvPlayerControlsFragment.seekToHighlight(highlight, location)
        }

        /**
         * The adapter is kept so that actions can be added or removed after the row is built.
         */
        override fun onCreateSecondaryActions(secondaryActionsAdapter: ArrayObjectAdapter) {
            secondaryAdapter = secondaryActionsAdapter
            secondaryActionsAdapter.add(ecoAction)
        }

        /**
         * Adding an action that is present, or removing one that is absent, does nothing. Shown
         * actions are appended, so with eco at index 0, showing caption puts it at index 1.
         */
        internal fun showAction(action: Action, show: Boolean) {
            val actions = secondaryAdapter ?: return
            val index = actions.indexOf(action)
            if (show && index < 0) actions.add(action) else if (!show && index >= 0) actions.removeItems(index, 1)
        }

        /**
         * After an icon change, notifies only that slot so the row rebinds it. Absent actions are
         * ignored.
         */
        internal fun refreshAction(action: Action) {
            val actions = secondaryAdapter ?: return
            val index = actions.indexOf(action)
            if (index >= 0) actions.notifyArrayItemRangeChanged(index, 1)
        }

        /**
         * Any other action goes to the glue's own handling.
         */
        override fun onActionClicked(action: Action) {
            when (action) {
                captionAction -> listener?.onAccessibilityOpen()
                ecoAction -> listener?.onEcoModeOpen()
                // The list passed on may be null.
                highlightAction -> listener?.onShowHighlightAccessibilityLayout(highlights)
                else -> super.onActionClicked(action)
            }
        }
    }

    /** The views of layout tv_ftv_player_description_presenter_view. */
    internal class TvFtvPlayerDescriptionViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * Each view is looked up once, when the holder is created, and is null if the layout lacks
         * it.
         */
        val title: TextView? = view.findViewById(R.id.tv_ftv_player_description_title)
        val subtitle: TextView? = view.findViewById(R.id.tv_ftv_player_description_subtitle)
        val icon: ImageView? = view.findViewById(R.id.tv_ftv_player_description_icon)
        val label: TextView? = view.findViewById(R.id.tv_ftv_player_description_label)
        /**
         * Declared as a val, so callers can smart-cast after a null check, as onPositionUpdated
         * does with seekBar.max.
         */
        val seekBar: TvFtvPlayerSeekBar? = view.findViewById(R.id.tv_ftv_player_description_seekbar)
        val position: TextView? = view.findViewById(R.id.tv_ftv_player_description_position)
        val remainingTime: TextView? = view.findViewById(R.id.tv_ftv_player_description_remaining_time)
        val highlightView: TvHighlightView? = view.findViewById(R.id.tv_ftv_player_description_highlight)
        val spriteSheetsComponent: SpriteSheetComponent? = view.findViewById(R.id.tv_ftv_player_description_spritesheets)
        val livePreviewView: LivePreviewView? = view.findViewById(R.id.tv_ftv_player_description_live_preview)

        /**
         * The sheet's thumbnails are laid out over the component's measured width; side by side, they are one
         * key press of the seek bar apart.
         */
        fun loadSpriteSheet(spriteSheet: SpriteSheet) {
            val component = spriteSheetsComponent ?: return
            // Posted so the work runs after layout, when the component has a measured width. reset
            // drops the previous sheet first.
            component.post {
                component.reset()
                // With no seek bar, the increment passed is null.
                component.loadSpriteSheets(spriteSheet, seekBar?.keyProgressIncrement)
                // the thumbnails carry the position while a sprite sheet is shown
                seekBar?.shouldDrawPositionOnLongPress = component.spriteSheet == null
            }
        }

        /** The timeshift's program tiles follow the seek position. */
        fun updatePreviewTiles(progress: Int) {
            // With no seek bar, the max passed is 0.
            livePreviewView?.updatePosition(progress, seekBar?.max ?: 0)
        }

        /** Title, subtitle and (outside replay) the live label give way to the thumbnails and highlight tiles. */
        fun setMetadataVisibility(visible: Boolean, isReplay: Boolean) {
            // INVISIBLE rather than GONE, so the hidden views keep their space and the layout does
            // not shift.
            val visibility = if (visible) View.VISIBLE else View.INVISIBLE
            title?.visibility = visibility
            subtitle?.visibility = visibility
            if (!isReplay) label?.visibility = visibility
        }
    }

    private var listener: Listener? = null
    /**
     * Read once in onCreate to build the adapter. Setting it later changes only the listener that
     * seekToHighlight and seekStep call.
     */
    private var adapterListener: TvFtvPlayerAdapter.Listener? = null
    /**
     * Null before onCreate and after onDestroy, and every player update returns early then.
     */
    private var playerAdapter: TvFtvPlayerAdapter? = null
    /** The player adapter (the row adapter stays [getAdapter]). */
    internal val adapter: TvFtvPlayerAdapter? get() = playerAdapter
    internal var transportControlGlue: TvPlaybackTransportControlGlue? = null
    internal var eventsManager: EventsManager? = null
        private set
    private var attributes: FtvPlayerAttrs? = null
    private var offlineProvider: FtvOfflineProvider? = null
    private var tunnelListener: TvFtvTunnelListener? = null
    private val tunnelAdapterManager = TvTunnelAdapterManager()
    /**
     * HIGHLIGHT only during the synchronous onSeekTo call in seekToHighlight, so getSeekMode reads
     * HIGHLIGHT only from within that call, and NULL otherwise.
     */
    private var seekMode: UiManager.SeekMode = UiManager.SeekMode.NULL
    /**
     * Remembered so onCreate can apply a caption choice made before the glue existed.
     */
    private var captionEnabled = false

    /**
     * Set only by onMediaStarted. While it is null, updateVideoList builds no rows.
     */
    internal var video: FtvVideo? = null
        private set
    internal var highlights: List<Highlight>? = null
        private set
    /**
     * Written by both timeshift callbacks and, unlike its neighbours, writable from outside.
     */
    internal var currentBroadcastTime: BroadcastTime? = null
    internal var timeshiftState: TimeshiftState? = null
        private set
    /**
     * Kept so a description holder created later can load it.
     */
    internal var spriteSheet: SpriteSheet? = null
        private set
    internal var segmentList: TimeshiftSegmentList? = null
        private set
    /**
     * Only recorded here, and nothing in this class reads it.
     */
    internal var clickThroughShown = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter gets the adapter listener as it is now. A later setTvAdapterListener
        // replaces only the fragment's field.
        val adapter = TvFtvPlayerAdapter(adapterListener)
        playerAdapter = adapter
        transportControlGlue = TvPlaybackTransportControlGlue(requireContext(), adapter).apply {
            // The host ties the glue to this fragment, and onDestroy clears it.
            host = PlaybackSupportFragmentGlueHost(this@TvFtvPlayerControlsFragment)
            isSeekEnabled = true
            // Titles are filled only if a video was started before the fragment was created.
            video?.let { title = it.title; subtitle = it.additionalTitle }
        }
        // Only FtvVideo items count, so clicks on the controls row are ignored.
        setOnItemViewClickedListener(OnItemViewClickedListener { _, item, _, row ->
            val clicked = item as? FtvVideo ?: return@OnItemViewClickedListener
            tunnelListener?.onItemClicked(clicked)
            // The header name comes from the clicked row, and is null if that row is not a
            // ListRow.
            listener?.onZappingVideoSet(clicked, (row as? ListRow)?.headerItem?.name)
        })
        // Applies state set before the glue existed: the eco icon, the remembered caption
        // visibility, and the tunnel rows.
        updateEcoButton()
        updateCaptionButton(captionEnabled)
        updateVideoList()
    }

    override fun onDestroy() {
        // The host is detached before the glue and adapter references are dropped.
        transportControlGlue?.host = null
        transportControlGlue = null
        playerAdapter = null
        super.onDestroy()
    }

    override fun showControlsOverlay(runAnimation: Boolean) {
        super.showControlsOverlay(runAnimation)
        listener?.onShowControls()
    }

    override fun hideControlsOverlay(runAnimation: Boolean) {
        super.hideControlsOverlay(runAnimation)
        // The highlight view hears that the controls are hidden before the host listener does.
        transportControlGlue?.viewHolder?.highlightView?.onControlsHidden()
        listener?.onHideControls()
    }

    fun toggleControlView() {
        if (isControlsOverlayVisible) hideControlsOverlay(true) else showControlsOverlay(true)
    }

    internal fun setTvAdapterListener(listener: TvFtvPlayerAdapter.Listener) {
        adapterListener = listener
    }

    fun setEventsManager(eventsManager: EventsManager?) {
        this.eventsManager = eventsManager
    }

    fun setAttributes(attrs: FtvPlayerAttrs) {
        attributes = attrs
    }

    fun setOfflineProvider(offlineProvider: FtvOfflineProvider?) {
        this.offlineProvider = offlineProvider
    }

    fun setTvTunnelListener(listener: TvFtvTunnelListener) {
        tunnelListener = listener
        // Rebuilds the rows at once, which does nothing while no video or row adapter exists.
        updateVideoList()
    }

    fun getSeekMode(): UiManager.SeekMode = seekMode

    /** Replay: a video that is not live (its seek bar and remaining time show, the live label does not). */
    internal fun isReplay(video: FtvVideo?): Boolean = video != null && !video.isLive

    /** The position label goes with a timeshift, where the seek bar's end is not the video's. */
    internal fun shouldShowPositionView(video: FtvVideo?): Boolean = video?.isTimeshiftable == true

    /** Binds the description again, its titles following the broadcast time at the position. */
    internal fun refreshMetadataTitleAndSubtitle() {
        // Asking the host to rebind the playback row makes the description presenter read the
        // titles again.
        transportControlGlue?.host?.notifyPlaybackRowChanged()
    }

    /** Shows the caption action only when the accessibility panel has tracks to offer. */
    fun updateCaptionButton(enabled: Boolean) {
        // Stored before the glue check, so a call made before onCreate still takes effect there.
        captionEnabled = enabled
        transportControlGlue?.let { it.showAction(it.captionAction, enabled) }
    }

    /** The eco action's icon follows the saved eco-mode preference. */
    fun updateEcoButton() {
        val glue = transportControlGlue ?: return
        val context = context ?: return
        val icon = if (UserPrefsUtils.isEcoModeEnabled(context)) {
            fr.telrobex.player.ui.R.drawable.ftv_player_ic_eco_enabled_small
        } else {
            fr.telrobex.player.ui.R.drawable.ftv_player_ic_eco_disabled_small
        }
        glue.ecoAction.icon = ContextCompat.getDrawable(context, icon)
        // Without the refresh, the row keeps showing the old icon.
        glue.refreshAction(glue.ecoAction)
    }

    /** Lists the tunnel rows of the current video under the controls; nothing without a tunnel listener. */
    fun updateVideoList() {
        // Needs the row adapter, a tunnel listener and a current video. When one is missing it
        // does nothing, and it is called again from onCreate, setTvTunnelListener and
        // onMediaStarted.
        val rows = getAdapter() as? ArrayObjectAdapter ?: return
        val tunnel = tunnelListener ?: return
        val current = video ?: return
        (rows.presenterSelector as? ClassPresenterSelector)?.addClassPresenter(ListRow::class.java, ListRowPresenter())
        // Keeps item 0, the controls row, and drops the tunnel rows of the previous call. With 4
        // items, three removals leave 1.
        while (rows.size() > 1) rows.removeItems(1, 1)
        // Tells the manager which video is current before it creates the rows' adapters.
        tunnelAdapterManager.currentVideoValue = current.value
        for (row in 0 until tunnel.numberOfRow) {
            val items = tunnelAdapterManager.createArrayAdapter(tunnel.tvTunnelPresenter)
            items.addAll(0, tunnel.getVideosList(row, current))
            // Each header's id is the row index.
            rows.add(ListRow(HeaderItem(row.toLong(), tunnel.getHeaderTitle(row)), items))
        }
    }

    fun updateFocus() {
        view?.requestFocus()
    }

    fun onBufferingStart() {
        // Buffering reaches the glue only through the adapter's callback, which the glue installs
        // on the adapter.
        playerAdapter?.let { it.callback?.onBufferingStateChanged(it, true) }
    }

    fun onBufferingEnd() {
        playerAdapter?.let { it.callback?.onBufferingStateChanged(it, false) }
    }

    fun onError(code: Int, message: String?) {
        // The code and message go to the glue's error handling unchanged.
        playerAdapter?.let { it.callback?.onError(it, code, message) }
    }

    fun onFirstImpression(duration: Int?) {
        val adapter = playerAdapter ?: return
        // A null duration keeps the previous one, yet onDurationChanged still fires.
        adapter.durationSec = duration ?: adapter.durationSec
        adapter.callback?.onDurationChanged(adapter)
    }

    fun onMediaStarted(ftvVideo: FtvVideo) {
        video = ftvVideo
        // Swaps in a description presenter bound to the new video.
        transportControlGlue?.let { it.setDescriptionPresenter(TvFtvPlayerDescriptionPresenter(it, this, ftvVideo)) }
        transportControlGlue?.title = ftvVideo.title
        transportControlGlue?.subtitle = ftvVideo.additionalTitle
        listener?.onVideoStarted()
        // The tunnel rows depend on the current video, so they are rebuilt.
        updateVideoList()
    }

    fun onMediaPlaying() = setPlaying(true)

    fun onMediaPaused(cause: PauseCause?) = setPlaying(false)

    fun onMediaStopped(cause: StopCause) {
        setPlaying(false)
        // Only reaching the end of the media counts as completion. Every other stop cause only
        // clears the playing state.
        if (cause == StopCause.MediaEndReached) {
            playerAdapter?.let { it.callback?.onPlayCompleted(it) }
            listener?.onVideoCompleted()
        }
    }

    private fun setPlaying(playing: Boolean) {
        val adapter = playerAdapter ?: return
        adapter.playing = playing
        // Playing state is a field read by the glue, and the callback tells the glue to read it.
        adapter.callback?.onPlayStateChanged(adapter)
    }

    /** Positions arrive in seconds, as the adapter keeps them. */
    fun onPositionUpdated(position: Int, duration: Int) {
        val adapter = playerAdapter ?: return
        // The duration callback fires only when the value changes, while position fires on every
        // call.
        if (adapter.durationSec != duration) {
            adapter.durationSec = duration
            adapter.callback?.onDurationChanged(adapter)
        }
        adapter.currentPositionSec = position
        adapter.callback?.onCurrentPositionChanged(adapter)
        val holder = transportControlGlue?.viewHolder ?: return
        // Compared with false, not with null, so the block is skipped when there is no seek bar.
        // During a user seek, the bar and highlight pins keep the user's position.
        if (holder.seekBar?.isSeeking == false) {
            holder.seekBar.max = duration
            holder.seekBar.progress = position
            holder.highlightView?.onProgressChanged(position, duration, false)
        }
        // The labels update even while seeking. Position 600 of 3600 shows TimeUtil.formatTime of
        // 600 and of 3000.
        holder.position?.text = TimeUtil.formatTime(position)
        holder.remainingTime?.text = TimeUtil.formatTime(duration - position)
    }

    fun onStateChanged(state: FtvPlayerState) {
        // Only a playing state is applied here, since pauses and stops arrive through their own
        // calls.
        if (state.isPlaying) setPlaying(true)
    }

    /** A highlight's date gives its position from the end of the stream (live and timeshift). */
    fun seekToHighlight(highlight: Highlight, location: HighlightLocation) {
        val adapter = playerAdapter ?: return
        // Reported before the target is computed, so the click is tracked even when no seek
        // follows.
        eventsManager?.onHighlightTileClicked(highlight)
        // The end offset is 0. When the result is null, no seek is made and seekMode never leaves
        // NULL.
        TimeUtil.calculateTimeBeforeProgram(highlight.highlightedAt?.time, adapter.durationSec, 0L)?.let {
            seekMode = UiManager.SeekMode.HIGHLIGHT
            // Negative targets are clamped to 0.
            adapterListener?.onSeekTo(it.coerceAtLeast(0), UiManager.SeekMode.HIGHLIGHT, highlight)
            seekMode = UiManager.SeekMode.NULL
        }
    }

    /** The remote's rewind and fast-forward: one step of [SEEK_STEP_SEC] from the current position. */
    fun seekStep(forward: Boolean) {
        val adapter = playerAdapter ?: return
        // At position 5, a backward step gives -5, which is clamped to 0.
        val target = adapter.currentPositionSec + if (forward) SEEK_STEP_SEC else -SEEK_STEP_SEC
        adapterListener?.onSeekTo(
            target.coerceIn(0, maxOf(adapter.durationSec, 0)),
            if (forward) UiManager.SeekMode.FORWARD_FROM_CLICK else UiManager.SeekMode.BACKWARD_FROM_CLICK,
        )
    }

    fun onHighlightUpdated(highlightList: HighlightList?) {
        highlights = highlightList?.highlights
        transportControlGlue?.viewHolder?.highlightView?.updateHighlightList(highlightList, DisplayMode.Fullscreen)
        transportControlGlue?.let {
            // Shown only when touch exploration is on and the list is non-empty. Without a
            // listener, the action is hidden.
            it.showAction(it.highlightAction, listener?.isTouchExplorationEnabled() == true && !highlights.isNullOrEmpty())
        }
    }

    fun onSpriteSheetUpdated(spriteSheet: SpriteSheet?) {
        // Stored even when no holder exists, so initDescriptionHolder can load it later.
        this.spriteSheet = spriteSheet
        val holder = transportControlGlue?.viewHolder ?: return
        if (spriteSheet != null) holder.loadSpriteSheet(spriteSheet) else {
            // A null sheet clears the thumbnails, and the seek bar draws the position itself
            // again.
            holder.spriteSheetsComponent?.reset()
            holder.seekBar?.shouldDrawPositionOnLongPress = true
        }
    }

    fun onTimeshiftNewPrograms(segmentList: TimeshiftSegmentList, liveBroadcastTime: BroadcastTime?) {
        // Only stored. Nothing on screen is refreshed here.
        this.segmentList = segmentList
        currentBroadcastTime = liveBroadcastTime
    }

    fun onTimeshiftProgramChanged(broadcastTime: BroadcastTime?) {
        currentBroadcastTime = broadcastTime
        // Falls back to the video's additional title when there is no broadcast time or it has no
        // title.
        transportControlGlue?.subtitle = broadcastTime?.title ?: video?.additionalTitle
    }

    fun onTimeshiftStateChanged(timeshiftState: TimeshiftState) {
        // Only stored, and it is read from outside through the property.
        this.timeshiftState = timeshiftState
    }

    fun showClickthrough(show: Boolean) {
        // Only stored, and it is read from outside through the property.
        clickThroughShown = show
    }
}
