package fr.telrobex.player.offline.exception

import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException

/**
 * Wraps an FtvPlayerError. The exception message is that error's message, and getErrorCode returns
 * its code; a cause that is a player exception of the same error gives its own (the server's).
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
    constructor(ftvOfflineError: FtvPlayerError, cause: Throwable) : super((cause as? FtvPlayerException)?.takeIf { it.error == ftvOfflineError }?.message ?: ftvOfflineError.message, cause) {
        ftvPlayerError = ftvOfflineError
    }

    /**
     * Return the error [Int] code for the exception
     * @return error code [Int] defined by [FtvPlayerError], or the server's one its cause carries
     */
    val errorCode get() = (cause as? FtvPlayerException)?.takeIf { it.error == ftvPlayerError }?.code ?: ftvPlayerError.code
}
