/*
 * Tracks the outcome of EPG requests: a state, the time of the last result, and a retry count that
 * onError raises and onSuccess or reset clears.
 */
package fr.telrobex.player.core.scheduler

class EpgRequestState {

    companion object {
        private const val MAX_RETRY_NUMBER = 6
    }

    /**
     * Volatile, so a state written on one thread is seen by readers on others.
     */
    @Volatile
    var state: State = State.INITIAL
    var lastRequestTime: Long = 0
    private var retryNumber = 0

    fun onError(keepOnRetry: Boolean = false) {
        retryNumber++
        state = if (keepOnRetry) State.ERROR else State.GIVE_UP
        lastRequestTime = System.currentTimeMillis()
    }

    fun onSuccess() {
        retryNumber = 0
        state = State.SUCCESS
        lastRequestTime = System.currentTimeMillis()
    }

    fun reset() {
        retryNumber = 0
        state = State.INITIAL
        lastRequestTime = 0
    }

    /**
     * SUCCESS always allows another request. ERROR allows one only while fewer than six errors
     * have been recorded since the last success or reset.
     */
    fun shouldRetry(): Boolean {
        return when (state) {
            State.SUCCESS -> true
            State.GIVE_UP, State.INITIAL, State.REQUESTING -> false
            State.ERROR -> retryNumber < MAX_RETRY_NUMBER
        }
    }

    /**
     * True once a success, error or give-up has been recorded.
     */
    fun hasFirstRequestFinished() = state != State.INITIAL && state != State.REQUESTING

    enum class State {
        INITIAL, REQUESTING, SUCCESS, ERROR, GIVE_UP
    }
}
