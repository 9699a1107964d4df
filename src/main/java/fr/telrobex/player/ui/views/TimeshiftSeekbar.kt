/*
 * A seek bar that draws its own track and thumb, choosing in onDraw among three renderings: replay
 * (buffered and played bars), manual timeshift (one live bar with an end marker) and automatic
 * timeshift (one drawable per program segment). Segment data arrives through updateSegments, which
 * builds a parallel list of SeekbarSegment objects. updateUiSegments recomputes which of them fall
 * inside the timeshift window, with their start, width, drawable and height, after layout and on
 * every setProgress while timeshift is activated. Touches close to a segment start or to the
 * current-time position are snapped onto that x and vibrate once per target. setMax and
 * setProgress clamp values only in timeshift mode, and reset returns the bar to its empty state.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.extensions.onGlobalLayout
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.TimeshiftUtil
import fr.telrobex.player.utils.VibrationUtil
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegment
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList

@InternalApi
open class TimeshiftSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {
    /////////////////
    /// Constants ///
    /////////////////

    private val whiteProgressDrawable =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_white_progress_drawable)
    private val replayBackgroundDrawable =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_replay_background_drawable)
    private val replayBufferBackgroundDrawable = ContextCompat.getDrawable(
        context,
        R.drawable.ftv_player_seekbar_replay_buffer_background_drawable
    )
    private val firstSegmentDrawable =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_timeshift_auto_seekbar_segment_drawable_first)
    private val segmentDrawable =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_timeshift_auto_seekbar_segment_drawable)
    private val liveSegmentDrawable =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_timeshift_auto_seekbar_segment_live_drawable)
    private val currentLiveSegmentDrawable = ContextCompat.getDrawable(
        context,
        R.drawable.ftv_player_timeshift_auto_seekbar_segment_live_current_drawable
    )
    protected val liveTimeLabelPaddingSide =
        getDimen(R.dimen.ftv_player_seekbar_timeshift_time_label_padding_side)
    protected val smallWhiteThumb =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_thumb_drawable_white_small)
    protected val smallRedThumb =
        ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_thumb_drawable_red_small)
    /**
     * Wall-clock time shifted back by the list's timeDelay, which is in seconds: a delay of 30
     * gives now minus 30000 ms, and no list gives plain now.
     */
    private val safePhoneTime: Long
        get() = System.currentTimeMillis() - (segmentList?.timeDelay ?: 0L) * 1000L

    ///////////////
    /// Drawing ///
    ///////////////

    private var segmentHeight: Int = 0
    /**
     * Height used for the segment that holds the current program in automatic mode; other segments
     * use segmentHeight.
     */
    private var focusedSegmentHeight: Int = 0
    protected var bigWhiteThumb: Drawable? = null
    /**
     * Big thumbs are reloaded in loadRotationFriendlyDimens and may change after rotation, while
     * the small ones are fixed at construction.
     */
    open fun getWhiteThumb(timeshiftAuto: Boolean): Drawable? =
        if (timeshiftAuto) bigWhiteThumb else smallWhiteThumb
    protected var bigRedThumb: Drawable? = null
    open fun getRedThumb(timeshiftAuto: Boolean): Drawable? =
        if (timeshiftAuto) bigRedThumb else smallRedThumb
    private var timeshiftEndBar: Drawable? = null
    private var spaceBetweenSegment = 0
    /**
     * Read once in init and never reloaded; in timeshift mode it is subtracted from the right edge
     * instead of paddingRight.
     */
    private var rightPaddingForThumb = 0
    protected var timeLabelYOffset: Int = 0

    /**
     * Gate for automatic rendering, set by onControlsHidden or by updateSegments before playback
     * starts, and cleared by reset.
     */
    var controlsAlreadyHidden = false

    ///////////////
    /// Methods ///
    ///////////////

    private fun drawReplay(canvas: Canvas) {
        // Layers are drawn back to front, so each later bar covers the earlier one: full-width
        // background, buffered part up to secondaryProgress, played part up to progress, then the
        // small white thumb.
        val progressWidth = TimeshiftUtil.convertProgressToXPosition(this, progress).toInt()
        val secondaryProgressWidth =
            TimeshiftUtil.convertProgressToXPosition(this, secondaryProgress).toInt()
        drawSegment(canvas, replayBackgroundDrawable, 0, width, segmentHeight)
        drawSegment(canvas, replayBufferBackgroundDrawable, 0, secondaryProgressWidth, segmentHeight)
        drawSegment(canvas, whiteProgressDrawable, 0, progressWidth, segmentHeight)
        drawThumb(canvas, getWhiteThumb(false), progress)
    }

    private fun drawTimeshiftManual(canvas: Canvas) {
        val progressWidth = TimeshiftUtil.convertProgressToXPosition(this, progress).toInt()
        // While TimeshiftUtil.isLive holds, only the bar up to progress is drawn, with a red
        // thumb; otherwise the end bar is drawn first, then the full-width live bar with the white
        // played part and thumb on top.
        if (TimeshiftUtil.isLive(progress, TimeshiftUtil.getRealMax(max), timeshiftState)) {
            drawSegment(canvas, liveSegmentDrawable, 0, progressWidth, segmentHeight)
            drawThumb(canvas, getRedThumb(false), progress)
        } else {
            drawTimeshiftEndBar(canvas)
            drawSegment(canvas, liveSegmentDrawable, 0, width, segmentHeight)
            drawSegment(canvas, whiteProgressDrawable, 0, progressWidth, segmentHeight)
            drawThumb(canvas, getWhiteThumb(false), progress)
        }
    }

    /**
     * Each enabled segment starts at the x derived from its start time through
     * calculateTimeBeforeProgram, with a null result placing it at the left edge; width and height
     * come precomputed from updateUiSegments.
     */
    private fun drawTimeshiftAuto(canvas: Canvas) {
        uiSegmentList?.forEach { uiSegment ->
            if (uiSegment.enabled) {
                val beforeProgress = TimeUtil.calculateTimeBeforeProgram(
                    uiSegment.startTime,
                    max,
                    segmentList?.timeDelay
                )
                drawSegment(
                    canvas,
                    uiSegment.drawable,
                    beforeProgress ?: 0,
                    uiSegment.width,
                    uiSegment.height
                )
            }
        }

        // Equality check, so when both are null the thumb is also red and no end bar is drawn.
        if (currentSegment == liveSegment) {
            drawThumb(canvas, getRedThumb(true), progress)
        } else {
            drawTimeshiftEndBar(canvas)
            drawThumb(canvas, getWhiteThumb(true), progress)
        }
    }

    /**
     * Centred vertically, with its right edge at the x of max plus paddingRight minus
     * rightPaddingForThumb, extending left by the drawable's intrinsic width.
     */
    private fun drawTimeshiftEndBar(canvas: Canvas) {
        val maxWidth = TimeshiftUtil.convertProgressToXPosition(this, max, true).toInt()
        timeshiftEndBar?.setBounds(
            maxWidth - timeshiftEndBar!!.intrinsicWidth + paddingRight - rightPaddingForThumb,
            (height - timeshiftEndBar!!.intrinsicHeight) / 2,
            maxWidth + paddingRight - rightPaddingForThumb,
            (height + timeshiftEndBar!!.intrinsicHeight) / 2
        )
        timeshiftEndBar?.draw(canvas)
    }

    /**
     * The progress argument is converted to x; the left edge is never less than paddingLeft and
     * the right edge is start plus width minus the gap, capped at maxWidth. With progressWidth
     * 100, paddingLeft 10, segmentWidth 50 and gap 4, bounds run from 110 to 156. Replay mode uses
     * no gap and stops at width minus paddingRight.
     */
    private fun drawSegment(
        canvas: Canvas,
        drawable: Drawable?,
        progress: Int,
        segmentWidth: Int,
        drawingHeight: Int
    ) {
        val spaceBetweenSegment = if (timeshiftActivated) spaceBetweenSegment else 0
        val maxWidth = if (timeshiftActivated) width - rightPaddingForThumb else width - paddingRight
        val progressWidth = TimeshiftUtil.convertProgressToXPosition(this, progress).toInt()

        drawable?.setBounds(maxOf(progressWidth + paddingLeft, paddingLeft), (height - drawingHeight) / 2,
            minOf(progressWidth + segmentWidth + paddingLeft - spaceBetweenSegment, maxWidth),
            (height + drawingHeight) / 2
        )
        drawable?.draw(canvas)
    }

    /**
     * Thumb centred on the x of progress plus paddingLeft: x 100, intrinsic width 20 and
     * paddingLeft 10 give bounds 100 to 120.
     */
    private fun drawThumb(canvas: Canvas, thumb: Drawable?, progress: Int) {
        val thumbPosition = TimeshiftUtil.convertProgressToXPosition(this, progress).toInt()

        thumb?.setBounds(
            thumbPosition - thumb.intrinsicWidth / 2 + paddingLeft,
            (height - thumb.intrinsicHeight) / 2,
            thumbPosition + thumb.intrinsicWidth / 2 + paddingLeft,
            (height + thumb.intrinsicHeight) / 2
        )
        thumb?.draw(canvas)
    }

    // Feature methods

    private fun shouldDrawTimeshiftAuto(): Boolean = controlsAlreadyHidden && uiSegmentList?.any { it.enabled } == true

    /**
     * Invalidating lets the next onDraw switch to automatic rendering if at least one segment is
     * enabled.
     */
    fun onControlsHidden() {
        controlsAlreadyHidden = true
        invalidate()
    }

    // Callbacks

    override fun onDraw(canvas: Canvas) {
        // progressDrawable and thumb are set to null in init, so the visible track and thumb come
        // from the drawing below.
        super.onDraw(canvas)
        canvas ?: return
        // Nothing is placed before layout gives a width or while the range is not positive.
        if (width <= 0 || max <= 0) return

        // Automatic rendering needs timeshift activated, controls hidden and at least one enabled
        // segment; timeshift without those falls back to manual, and no timeshift means replay.
        when {
            timeshiftActivated && shouldDrawTimeshiftAuto() -> drawTimeshiftAuto(canvas)
            timeshiftActivated -> drawTimeshiftManual(canvas)
            else -> drawReplay(canvas)
        }
    }

    /**
     * Last snapped x in pixels, with -1 meaning none, so a finger resting on one target vibrates
     * only once.
     */
    private var lastVibrationX = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // For each segment, its start time is converted to progress and then to x; a touch within
        // spaceBetweenSegment on either side is replaced by an event at exactly that x, so the
        // seek lands on the segment start. The first matching segment wins, and this runs whether
        // or not timeshift is activated.
        segmentList?.let { theSegmentList ->
            if (theSegmentList.segments != null && event != null) {
                theSegmentList.segments.forEach { segment ->
                    val beforeMax = TimeUtil.calculateTimeBeforeProgram(
                        segment.time,
                        max,
                        segmentList?.timeDelay
                    )
                    val position =
                        TimeshiftUtil.convertProgressToXPosition(this, beforeMax ?: 0) + paddingLeft
                    if (event.x > position - spaceBetweenSegment && event.x < position + spaceBetweenSegment) {
                        val motionEvent = MotionEvent.obtain(
                            event.downTime,
                            event.eventTime,
                            event.action,
                            position,
                            event.y,
                            event.metaState
                        )
                        // Compared after truncation to Int, so a move within the same pixel column
                        // does not vibrate again.
                        if (position.toInt() != lastVibrationX) {
                            VibrationUtil.vibrate(context)
                            lastVibrationX = position.toInt()
                        }
                        return@onTouchEvent super.onTouchEvent(motionEvent)
                    }
                }
            }
        }

        // Same snapping onto the x of the current wall-clock time, which uses
        // System.currentTimeMillis rather than safePhoneTime, and only in timeshift mode.
        if (timeshiftActivated && event != null) {
            val currentTime = System.currentTimeMillis()
            val currentBeforeMax = TimeUtil.calculateTimeBeforeProgram(
                currentTime,
                max,
                segmentList?.timeDelay
            )
            val currentPosition =
                TimeshiftUtil.convertProgressToXPosition(this, currentBeforeMax ?: 0) + paddingLeft

            if (event.x > currentPosition - spaceBetweenSegment && event.x < currentPosition + spaceBetweenSegment) {
                val motionEvent = MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    event.action,
                    currentPosition,
                    event.y,
                    event.metaState
                )
                if (currentPosition.toInt() != lastVibrationX) {
                    VibrationUtil.vibrate(context)
                    lastVibrationX = currentPosition.toInt()
                }
                return@onTouchEvent super.onTouchEvent(motionEvent)
            }
        }
        // No target was hit, so entering the same target again vibrates again.
        lastVibrationX = -1

        return super.onTouchEvent(event)
    }

    /**
     * In timeshift mode the value passes through getSafeProgress with the live flag, and the
     * segments are recomputed from the adjusted value before the superclass stores it, so the next
     * draw already reflects it.
     */
    override fun setProgress(progress: Int) {
        var theProgress = progress
        if (timeshiftActivated) {
            theProgress =
                TimeshiftUtil.getSafeProgress(timeshiftState == TimeshiftState.LIVE, progress)
            updateUiSegments(theProgress)
        }
        super.setProgress(theProgress)
    }

    /**
     * Dimensions are reloaded because they may differ per configuration; segments are disabled so
     * stale positions are not drawn, then recomputed once the next layout gives the new width.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        loadRotationFriendlyDimens()

        // Update UI segments position
        if (timeshiftActivated) {
            uiSegmentList?.forEach { it.enabled = false }
            onGlobalLayout {
                updateUiSegments(progress)
            }
        }
    }

    // Init

    private fun loadRotationFriendlyDimens() {
        // Everything here is re-read on each configuration change, unlike rightPaddingForThumb,
        // which is read only in init.
        spaceBetweenSegment =
            getDimen(R.dimen.ftv_player_seekbar_timeshift_space_between_segment)
        timeLabelYOffset =
            getDimen(R.dimen.ftv_player_seekbar_timeshift_time_label_vertical_offset)
        bigWhiteThumb =
            ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_thumb_drawable_big_white)
        bigRedThumb = ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_thumb_drawable_big_red)
        segmentHeight = getDimen(R.dimen.ftv_player_seekbar_timeshift_height)
        focusedSegmentHeight =
            getDimen(R.dimen.ftv_player_seekbar_timeshift_height_focused)
        timeshiftEndBar =
            ContextCompat.getDrawable(context, R.drawable.ftv_player_seekbar_timeshift_end_bar_drawable)
    }

    /**
     * Properties declared after this block, such as timeshiftActivated and segmentList, get their
     * initial values only after it runs; calls made from the superclass constructor see them as
     * false or null.
     */
    init {
        rightPaddingForThumb =
            resources.getDimensionPixelSize(R.dimen.ftv_player_padding_right_for_thumb)
        lastVibrationX = -1

        isClickable = true
        // Clearing the standard thumb and track leaves all visible drawing to onDraw.
        thumb = null
        progressDrawable = null
        loadRotationFriendlyDimens()
    }

    ////////////////////
    /// Timeshifting ///
    ////////////////////

    private var liveSegment: TimeshiftSegment? = null
    /**
     * Segment whose broadcastTimes contain currentProgram; compared with liveSegment to pick the
     * thumb colour, drawable and height.
     */
    private var currentSegment: TimeshiftSegment? = null
    /**
     * The previous value is passed back into getProgramAtPosition on each update.
     */
    private var currentProgram: BroadcastTime? = null
    private var segmentList: TimeshiftSegmentList? = null
    /**
     * Same size and index order as segmentList.segments, since updateSegments builds one entry per
     * segment.
     */
    private var uiSegmentList: List<SeekbarSegment>? = null
    private var videoStarted: Boolean = false
    var timeshiftState: TimeshiftState = TimeshiftState.LIVE
    /**
     * The setter re-anchors the end constraint on every assignment, even when the value is
     * unchanged.
     */
    var timeshiftActivated: Boolean = true
        set(value) {
            field = value
            updateEndConstraintSet()
        }

    /**
     * Only for a ConstraintLayout parent: the view with id ftv_player_seek_bar gets its end linked
     * to the right space in timeshift mode, or to the remaining-time label otherwise; other
     * parents are left alone.
     */
    private fun updateEndConstraintSet() {
        val constraintSet = ConstraintSet()
        (parent as? ConstraintLayout)?.let { constraintLayout ->
            val constraintId =
                if (timeshiftActivated) R.id.ftv_player_right_space else R.id.ftv_player_remaining_time
            constraintSet.clone(constraintLayout)
            constraintSet.connect(R.id.ftv_player_seek_bar, ConstraintSet.END, constraintId, ConstraintSet.START)
            constraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * Replay always seeks on end; timeshift delegates to TimeshiftUtil with this bar and the given
     * state.
     */
    fun getSeekMode(
        totalDuration: Int,
        currentFtvVideo: FtvVideo?,
        timeshiftState: TimeshiftState,
        currentProgram: BroadcastTime?
    ) =
        if (!timeshiftActivated)
            UiManager.SeekMode.ON_END_SEEK
        else
            TimeshiftUtil.getTimeshiftSeekMode(
                this,
                totalDuration,
                currentFtvVideo,
                timeshiftState,
                currentProgram
            )

    /**
     * Picks the first segment holding an entry equal to the given broadcast time, or null; it
     * neither redraws nor recomputes the UI segments.
     */
    fun updateLiveSegment(currentBroadcastTime: BroadcastTime?) {
        liveSegment =
            segmentList?.segments?.find { it.broadcastTimes?.any { segmentBt -> segmentBt == currentBroadcastTime } == true }
    }

    /**
     * Before playback starts, controlsAlreadyHidden is forced true so automatic rendering can show
     * at once; recomputation waits for layout because widths depend on the view width.
     */
    fun updateSegments(list: TimeshiftSegmentList, currentBroadcastTime: BroadcastTime?) {

        if (!videoStarted) {
            controlsAlreadyHidden = true
        }
        this.segmentList = list
        uiSegmentList = list.segments.map { SeekbarSegment() }
        updateLiveSegment(currentBroadcastTime)
        onGlobalLayout { updateUiSegments(progress) }
    }

    fun updateUiSegments(progress: Int) {

        // Does nothing until updateSegments has supplied a list.
        val theSegmentList = segmentList ?: return
        currentProgram = TimeshiftUtil.getProgramAtPosition(
            theSegmentList.flatBroadcastTimes,
            progress,
            max,
            currentProgram,
            theSegmentList.timeDelay
        )
        currentSegment =
            segmentList?.segments?.firstOrNull { it.broadcastTimes?.contains(currentProgram) == true }

        segmentList?.segments?.forEachIndexed { index, segment ->
            if (isProgramInTimeshiftingWindow(segment.time, segment)) {
                val uiSegment = uiSegmentList?.get(index)
                uiSegment?.enabled = true
                uiSegment?.startTime = segment.time ?: 0
                // Duration is converted on the same scale as positions, so a segment of N seconds
                // is as wide as N units of progress.
                uiSegment?.width = TimeshiftUtil.convertProgressToXPosition(this, segment.duration ?: 0).toInt()
                if (segment == liveSegment) {
                    // The live segment is widened by paddingRight to reach the right edge;
                    // drawSegment still caps it.
                    uiSegment?.let { it.width = it.width + paddingRight }
                }
                uiSegment?.drawable = when (segment) {
                    liveSegment -> {
                        when (segment) {
                            currentSegment -> currentLiveSegmentDrawable
                            else -> liveSegmentDrawable
                        }
                    }
                    else -> when {
                        // A segment starting before now minus max seconds begins left of the
                        // window: with max 3600 the threshold is now minus 3600000 ms. The elvis
                        // binds tighter than the comparison, so a null time counts as 0.
                        segment.time ?: 0L < System.currentTimeMillis() - max * 1000L -> firstSegmentDrawable
                        else -> segmentDrawable
                    }
                }
                // Only the segment holding the current program is drawn taller.
                uiSegment?.height = when (segment) {
                    currentSegment -> focusedSegmentHeight
                    else -> segmentHeight
                }
            } else {
                val uiSegment = uiSegmentList?.get(index)
                uiSegment?.enabled = false
            }
        }
    }

    /**
     * True when the start is before safePhoneTime and the end (start plus duration seconds) is
     * after safePhoneTime minus max seconds. With no delay, now at 10:00 and max 7200, a program
     * at 7:30 lasting 3600 s ends at 8:30 and counts, while one starting at 10:05 does not.
     */
    private fun isProgramInTimeshiftingWindow(
        programStartTime: Long?,
        segment: TimeshiftSegment
    ): Boolean =
        programStartTime != null && programStartTime < safePhoneTime && programStartTime + 1000L * (segment.duration
            ?: 0) > safePhoneTime - max * 1000L

    /**
     * From here on, updateSegments no longer forces controlsAlreadyHidden.
     */
    fun onMediaPlayingStarted() {
        videoStarted = true
    }

    /**
     * The three assignments go through setMax and setProgress, so in timeshift mode they are
     * clamped, and setProgress recomputes segments from the old list before it is cleared below.
     */
    fun reset() {
        max = Int.MAX_VALUE
        secondaryProgress = Int.MAX_VALUE
        progress = Int.MAX_VALUE
        uiSegmentList = null
        segmentList = null
        liveSegment = null
        currentSegment = null
        currentProgram = null
        controlsAlreadyHidden = false
        videoStarted = false
    }

    /**
     * Only timeshift mode passes the range through getSafeMax; replay keeps it as given.
     */
    override fun setMax(max: Int) {
        super.setMax(
            if (timeshiftActivated) TimeshiftUtil.getSafeMax(max)
            else max
        )
    }
}
