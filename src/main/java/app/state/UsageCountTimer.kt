/*
 * Wraps six timer use cases behind one object. Start and resume both hand the same private finish
 * handler to their use case. When the timer ends, that handler resets the timer and then invokes
 * the callback registered through setOnTimerEnd. Register the callback before starting, because
 * the default callback does nothing. The remaining time is read afresh on every query, and a
 * failed read is treated as no active timer.
 */
package app.state

import app.catalog.TimerState
import app.catalog.UsageTimer
import kotlinx.coroutines.runBlocking
import timer2.RemainingTimeReader
import timer2.TimerResetter
import timer2.TimerSettingApplier
import timer2.TimerStarter
import timer2.TimerStatusChecker
import timer2.TimerStopper

class UsageCountTimer(
  private val resumeTimerUseCase: TimerStarter,
  private val fetchTimerUseCase: RemainingTimeReader,
  private val pauseTimerUseCase: TimerStopper,
  private val clearTimerUseCase: TimerStatusChecker,
  private val startTimerUseCase: TimerSettingApplier,
  private val finishTimerUseCase: TimerResetter,
) {

  /**
   * Re-read on every access through getOrNull, so a failed read yields null rather than throwing.
   */
  private val activeUsage: UsageTimer?
    get() = fetchTimerUseCase.readRemainingTime().getOrNull()

  /**
   * Only the most recently registered block is kept. Each call to setOnTimerEnd replaces the
   * previous one.
   */
  private var onTimerEnd = {}

  // Blocks the calling thread until the finish use case has run and the callback was invoked
  private fun onTimerFinished() {
    runBlocking {
      finishTimerUseCase.resetTimer()
      onTimerEnd()
    }
  }

  fun setOnTimerEnd(block: () -> Unit) {
    onTimerEnd = block
  }

  fun clearTimerResult() = clearTimerUseCase.checkStatus()

  fun isTimerFinished(): Boolean {
    // This is true only when the remaining seconds are exactly 0. With no active usage, the
    // expression compares null with 0 and gives false.
    return activeUsage?.remainingTimeInSeconds == 0
  }

  fun pauseTimerResult() = pauseTimerUseCase.stopTimer()

  fun resumeTimerResult() = resumeTimerUseCase.startTimer(::onTimerFinished)

  fun startTimer(setting: TimerState) = startTimerUseCase.applyTimerSetting(setting, ::onTimerFinished)
}
