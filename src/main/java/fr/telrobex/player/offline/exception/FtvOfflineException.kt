package fr.telrobex.player.offline.exception

import fr.telrobex.player.core.error.FtvPlayerError

/**
 * Wraps an FtvPlayerError. The exception message is that error's message, and getErrorCode returns
 * its code.
 */
class FtvOfflineException : Exception {

    private val ftvPlayerError: FtvPlayerError

    /**
     * Initialize an exception by specifying [ftvOfflineError]
     * @param ftvOfflineError [FtvPlayerError] cause of the exception
     */
    constructor(ftvOfflineError: FtvPlayerError) : super(ftvOfflineError.message) {
        ftvPlayerError = ftvOfflineError
    }

    /**
     * Initialize an exception by specifying [cause] and [ftvOfflineError]
     * @param ftvOfflineError [FtvPlayerError] cause of the exception
     * @param cause original cause of the exception
     */
    constructor(ftvOfflineError: FtvPlayerError, cause: Throwable) : super(ftvOfflineError.message, cause) {
        ftvPlayerError = ftvOfflineError
    }

    /**
     * Return the error [Int] code for the exception
     * @return error code [Int] defined by [FtvPlayerError]
     */
    val errorCode get() = ftvPlayerError.code
}
