package timer

import a00.f_2

/**
 * start() returns an f_2 of TimerState, which is either Data or Hidden.
 */
interface TimerStarter {
    fun start(): f_2<TimerState>
}
