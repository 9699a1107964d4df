/*
 * Maps seek-bar positions of a live stream to entries of its broadcast-time list, classifies
 * positions as live, near a program start or before a program, and picks seek targets, seek modes
 * and the next EPG refresh time. Program bounds come from TimeUtil, using the segment list's time
 * delay and a maximum reduced by getSafeMax. getProgramAtPosition is the shared lookup behind the
 * broadcast-time and seek-target methods. The object keeps no state.
 */
package fr.telrobex.player.util

import android.widget.SeekBar

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.scheduler.EpgRequestState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre

import kotlin.math.abs
import kotlin.math.max

@InternalApi
object TimeshiftUtil {

    private const val SEEK_TO_PREVIOUS_PROGRAM_THRESHOLD = 5
    private const val BEFORE_PROGRAM_START_THRESHOLD = 20
    private const val PROGRAM_START_THRESHOLD = 2 * 60
    private const val LOCKED_VIDEO_START = 60
    /**
     * Tied to LOCKED_VIDEO_START, so changing that constant also changes the live tolerance in
     * isLive.
     */
    private const val LIVE_THRESHOLD: Int = LOCKED_VIDEO_START
    private const val TIMESHIFT_THRESHOLD = 40
    const val RETRY_EPG_MINIMUM_DELAY: Int = 5 * 60
    private const val RETRY_EPG_TIME_BEFORE_PROGRAM_END: Int = 5 * 60
    /**
     * In milliseconds, unlike the second-based delays near it, because it is added directly to
     * System.currentTimeMillis().
     */
    private const val RETRY_EPG_DELAY: Long = 20 * 1000
    const val DEFAULT_LIVE_PRESENTATION_DELAY_SEC: Int = 30

    /**
     * Returns an epoch time in milliseconds, or null when no retry is due. After an ERROR it
     * retries 20 seconds from now. Otherwise it aims five minutes before the delayed program end,
     * but never sooner than five minutes after the last request. Example: start t0, duration 3600,
     * serverDelay 30 gives t0 + 3330000, and the result is the later of that and lastRequestTime +
     * 300000.
     */
    fun computeEpgRefreshTime(broadcastTime: BroadcastTime?, epgState: EpgRequestState?, serverDelay: Long?): Long? =
            if (epgState?.shouldRetry() == true) {
                if (epgState.state == EpgRequestState.State.ERROR) {
                    System.currentTimeMillis() + RETRY_EPG_DELAY
                } else {
                    val expectedDuration = broadcastTime?.expectedDuration
                    val startDate = broadcastTime?.date
                    // Without a start date or duration the candidate is 0, so the minimum delay
                    // after the last request decides alone.
                    val retryDelay = when {
                        expectedDuration != null && startDate != null -> {
                            val valueDelay = serverDelay ?: 0L
                            val endDate = startDate.time + (expectedDuration + valueDelay - RETRY_EPG_TIME_BEFORE_PROGRAM_END) * 1000L
                            endDate
                        }
                        else -> 0L
                    }
                    maxOf(retryDelay, epgState.lastRequestTime + RETRY_EPG_MINIMUM_DELAY * 1000L)
                }
            } else {
                null
            }

    /**
     * Scales progress/max over the width minus padding. The result is measured from the left
     * padding edge, because paddingLeft is not added back. Example: width 500, paddings 20 and 20,
     * max 100, progress 25 gives 0.25 × 460 = 115.
     */
    fun convertProgressToXPosition(
            seekBar: SeekBar,
            progress: Int,
            ignorePaddingRight: Boolean = false
    ): Float {
        val rightPadding = if (ignorePaddingRight) 0 else seekBar.paddingRight
        val availableWidthAfterPadding = seekBar.width.toFloat() - seekBar.paddingLeft - rightPadding
        val progressRate = progress.toFloat() / seekBar.max

        return progressRate * availableWidthAfterPadding
    }

    /**
     * Computed the current live broadcast time
     */
    fun getLiveBroadcastTime(
            video: FtvVideo,
            currentProgram: BroadcastTime?,
            maxPosition: Int
    ): BroadcastTime? {

        // The current program is tried first, so it wins over other entries covering the live
        // edge; the full list is searched only when it does not match.
        return getProgramAtPosition(
            programList = listOf(currentProgram),
            currentPosition = maxPosition,
            maxPosition = maxPosition,
            currentProgram = currentProgram,
            serverDelay = video.media?.segmentList?.timeDelay
        ) ?: getProgramAtPosition(
            programList = video.media?.segmentList?.flatBroadcastTimes,
            currentPosition = maxPosition,
            maxPosition = maxPosition,
            currentProgram = currentProgram,
            serverDelay = video.media?.segmentList?.timeDelay
        )
    }

    /**
     * Computed the current program broadcast time
     */
    fun getCurrentProgramBroadcastTime(
            video: FtvVideo,
            currentProgram: BroadcastTime?,
            position: Int,
            maxPosition: Int
    ): BroadcastTime? {

        // Same two-step lookup as getLiveBroadcastTime, but at the given position.
        return getProgramAtPosition(
            programList = listOf(currentProgram),
            currentPosition = position,
            maxPosition = maxPosition,
            currentProgram = currentProgram,
            serverDelay = video.media?.segmentList?.timeDelay
        ) ?: getProgramAtPosition(
            programList = video.media?.segmentList?.flatBroadcastTimes,
            currentPosition = position,
            maxPosition = maxPosition,
            currentProgram = currentProgram,
            serverDelay = video.media?.segmentList?.timeDelay
        )
    }

    /**
     * Returns the first entry, in list order, whose window holds currentPosition. The window runs
     * from the start up to, but not including, the end. It starts 20 earlier for an entry similar
     * to currentProgram. Unknown bounds become -1, so an entry with no computable end never
     * matches a non-negative position. Example: start 1000, end 2000 and a similar entry match
     * positions 980 to 1999.
     */
    fun getProgramAtPosition(
            programList: List<BroadcastTime?>?,
            currentPosition: Int,
            maxPosition: Int,
            currentProgram: BroadcastTime?,
            serverDelay: Long?
    ): BroadcastTime? {
        var result: BroadcastTime? = null
        if (programList != null) {
            for (program in programList) {
                val similarProgramAdjustment: Int = if (currentProgram?.isSimilar(program) == true) {
                    BEFORE_PROGRAM_START_THRESHOLD
                } else {
                    0
                }
                val start: Int = TimeUtil.calculateTimeBeforeProgram(program, getSafeMax(maxPosition), serverDelay) ?: -1
                val end: Int = TimeUtil.calculateTimeAfterProgram(program, getSafeMax(maxPosition), serverDelay) ?: -1

                if (start - similarProgramAdjustment <= currentPosition && currentPosition < end) {
                    result = program
                    break
                }
            }
        }
        return result
    }

    /**
     * Computed if the seekbar position is considered to be on program start
     */
    fun isNearProgramStart(
            position: Int,
            maxPosition: Int,
            video: FtvVideo?,
            currentProgram: BroadcastTime?
    ): Boolean {
        // AUTO mode takes the start of the program at the live edge. It checks a ±120 window
        // around that start only when the start lies strictly inside the range. Example: start
        // 3000 matches positions 2881 to 3119. MANUAL mode matches only positions below 120, and
        // any other mode gives false.
        return when (video?.infoOeuvre?.timeshiftMode) {
            InfoOeuvre.TimeshiftMode.AUTO -> {
                val liveBroadcastTime = getLiveBroadcastTime(video, currentProgram, maxPosition)
                val liveTimeStart = TimeUtil.calculateTimeBeforeProgram(liveBroadcastTime, maxPosition, video.media?.segmentList?.timeDelay) ?: -1

                val isBeforeCurrentProgram = (liveTimeStart in 1 until maxPosition)

                if (isBeforeCurrentProgram) {
                    liveTimeStart - PROGRAM_START_THRESHOLD < position && position < liveTimeStart + PROGRAM_START_THRESHOLD
                } else {
                    false
                }
            }
            InfoOeuvre.TimeshiftMode.MANUAL -> {
                position < PROGRAM_START_THRESHOLD
            }
            else -> false
        }
    }

    /**
     * Computed if the seekbar position is considered to be live
     */
    fun isLive(
            position: Int,
            duration: Int,
            currentState: TimeshiftState?
    ): Boolean {
        // A null state counts as live and gets the 60 tolerance; other states get 40. Example:
        // position 950 with duration 1000 is live in LIVE state but not while timeshifting.
        return if (currentState == TimeshiftState.LIVE || currentState == null) {
            abs(position - duration) < LIVE_THRESHOLD
        } else {
            abs(position - duration) < TIMESHIFT_THRESHOLD
        }
    }

    fun isPositionBeforeProgram(
            video: FtvVideo?,
            broadcastTime: BroadcastTime?,
            position: Int,
            currentState: TimeshiftState?
    ): Boolean {
        val timeshiftMode = video?.infoOeuvre?.timeshiftMode

        // Only AUTO mode can be before the program, and a missing or non-positive start gives
        // false. With start 500, the state is entered below 480 and kept until position 500, so
        // positions 480 to 499 keep their current state.
        if (timeshiftMode == InfoOeuvre.TimeshiftMode.AUTO) {
            val beforeProgramPosition = TimeUtil.calculateTimeBeforeProgram(
                broadcastTime = broadcastTime,
                durationMs = getSafeMax(video.media?.duration ?: 0),
                serverDelay = video.media?.segmentList?.timeDelay
            )

            // Two check for 20 sec before and just before
            return beforeProgramPosition != null &&
                    beforeProgramPosition > 0 &&
                    (
                            (currentState != TimeshiftState.BEFORE_PROGRAM && position < beforeProgramPosition - BEFORE_PROGRAM_START_THRESHOLD) ||
                                    (currentState == TimeshiftState.BEFORE_PROGRAM && position < beforeProgramPosition)
                            )
        }

        return false
    }

    /**
     * Returns the current program's start when the position is more than 5 past it. Otherwise it
     * returns the start of the next list entry, used as the previous program. Failing both, it
     * falls back to the locked live start. Example: start 1000 returns 1000 from position 1006,
     * while position 1003 goes to the previous program.
     */
    fun getProgramOrPreviousProgramBeginningPosition(
            ftvVideo: FtvVideo?,
            currentPosition: Int,
            duration: Int?
    ): Int {
        val programList = ftvVideo?.media?.segmentList?.flatBroadcastTimes
        val currentProgramBroadcastTime = getProgramAtPosition(
            programList = programList,
            currentPosition = currentPosition,
            maxPosition = duration ?: 0,
            currentProgram = null,
            serverDelay = ftvVideo?.media?.segmentList?.timeDelay
        )
        val currentProgramStartPosition = TimeUtil.calculateTimeBeforeProgram(
            broadcastTime = currentProgramBroadcastTime,
            durationMs = getSafeMax(duration ?: 0),
            serverDelay = ftvVideo?.media?.segmentList?.timeDelay
        ) ?: 0

        if (currentProgramStartPosition > 0) {
            if (currentPosition > currentProgramStartPosition + SEEK_TO_PREVIOUS_PROGRAM_THRESHOLD) {
                return currentProgramStartPosition
            } else {
                // Beyond the last entry, getOrNull yields null instead of throwing.
                val previousProgramBroadcastTime = programList?.getOrNull(programList.indexOf(currentProgramBroadcastTime) + 1)
                val previousProgramStartPosition = TimeUtil.calculateTimeBeforeProgram(
                    broadcastTime = previousProgramBroadcastTime,
                    durationMs = getSafeMax(duration ?: 0),
                    serverDelay = ftvVideo?.media?.segmentList?.timeDelay
                ) ?: 0
                if (previousProgramStartPosition > 0) {
                    return previousProgramStartPosition
                }
            }
        }

        // Always yields LOCKED_VIDEO_START (60).
        return getSafeProgress(true, 0)
    }

    /**
     * Same test as the first branch of getProgramOrPreviousProgramBeginningPosition, so true means
     * that method returns the current program's start.
     */
    fun shouldSeekToProgramBeginning(
            ftvVideo: FtvVideo?,
            currentPosition: Int,
            duration: Int?
    ): Boolean {
        val programList = ftvVideo?.media?.segmentList?.flatBroadcastTimes
        val currentProgramBroadcastTime = getProgramAtPosition(
            programList = programList,
            currentPosition = currentPosition,
            maxPosition = duration ?: 0,
            currentProgram = null,
            serverDelay = ftvVideo?.media?.segmentList?.timeDelay
        )
        val currentProgramStartPosition = TimeUtil.calculateTimeBeforeProgram(
            broadcastTime = currentProgramBroadcastTime,
            durationMs = getSafeMax(duration ?: 0),
            serverDelay = ftvVideo?.media?.segmentList?.timeDelay
        ) ?: 0

        return currentProgramStartPosition > 0 && currentPosition > currentProgramStartPosition + SEEK_TO_PREVIOUS_PROGRAM_THRESHOLD
    }

    fun getSafeProgress(
            liveVideo: Boolean?,
            progress: Int
    ): Int {
        return if (liveVideo == true) {
            // A live video never goes before the locked start
            max(progress, LOCKED_VIDEO_START)
        } else {
            progress
        }
    }

    /**
     * Adds the presentation delay back only for values of at least 30. getSafeMax(1000) = 970 and
     * getRealMax(970) = 1000, but getSafeMax(10) = 0 stays 0.
     */
    fun getRealMax(max: Int): Int {
        return if (max >= DEFAULT_LIVE_PRESENTATION_DELAY_SEC) max + DEFAULT_LIVE_PRESENTATION_DELAY_SEC else max
    }

    fun getSafeMax(max: Int): Int {
        return max(0, max - DEFAULT_LIVE_PRESENTATION_DELAY_SEC)
    }

    fun getTimeshiftSeekMode(
            seekBar: SeekBar,
            totalDuration: Int,
            video: FtvVideo?,
            timeshiftState: TimeshiftState,
            currentProgram: BroadcastTime?
    ): UiManager.SeekMode {
        // The live check runs first, so a position near both live and a program start gives
        // TIMESHIFT_TO_LIVE; live uses totalDuration, program start uses seekBar.max.
        return when {
            isLive(seekBar.progress, totalDuration, timeshiftState) -> UiManager.SeekMode.TIMESHIFT_TO_LIVE
            isNearProgramStart(seekBar.progress, seekBar.max, video, currentProgram) -> UiManager.SeekMode.TIMESHIFT_TO_PROGRAM_START
            else -> UiManager.SeekMode.TIMESHIFT
        }
    }
}
