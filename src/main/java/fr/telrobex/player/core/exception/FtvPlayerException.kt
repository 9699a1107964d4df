/*
 * Wraps either a player error entry or a warning in one exception. Each constructor formats the
 * message from the entry's template and builds detail lines from the extra strings plus cause
 * messages, chosen by the entry's code. Server-supplied code, message, retry and show-code values
 * take precedence in the accessors. Otherwise the entry's values apply, with fixed fallbacks when
 * there is no error entry.
 */
package fr.telrobex.player.core.exception

import com.google.android.exoplayer2.upstream.HttpDataSource
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.error.FtvPlayerWarning
import fr.telrobex.player.util.NetworkUtil
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Exceptions class that will be used by the player to know
 * what piece of code must be run depending on the [FtvPlayerError] sent.
 */
class FtvPlayerException : Exception {

    /**
     * Null params become an empty array, and no cause is attached.
     */
    constructor(
        error: FtvPlayerError,
        messageParams: Array<Any>?,
        vararg extraDetails: String
    ) : this(error, messageParams ?: arrayOf(), null, *extraDetails)

    /**
     * The entry's message is used as a String.format template filled with the params. The vararg
     * details come first, then cause messages are appended according to the entry's code.
     */
    constructor(
        ftvPlayerError: FtvPlayerError,
        messageParams: Array<Any>? = null,
        cause: Throwable? = null,
        vararg extraDetails: String
    ) : super(String.format(ftvPlayerError.message, *(messageParams ?: emptyArray())), cause) {
        this.ftvPlayerError = ftvPlayerError
        this.extraDetails = extraDetails.asList()
        addCausesToExtraDetails(cause, ftvPlayerError.code)
    }

    /**
     * A gateway error answered with the server's own code, message and flags: they are kept here,
     * over the shared [ftvPlayerError] entry's. A null code or message keeps the entry's.
     */
    constructor(
        ftvPlayerError: FtvPlayerError,
        serverCode: Int?,
        serverMessage: String?,
        retry: Boolean,
        showCode: Boolean,
        vararg extraDetails: String
    ) : this(ftvPlayerError = ftvPlayerError, extraDetails = *extraDetails) {
        // These assignments run after the delegated constructor's body, which had no cause. They
        // then override the entry's values in the accessors below.
        this.serverCode = serverCode
        this.serverMessage = serverMessage
        serverRetry = retry
        serverShowCode = showCode
    }

    constructor(
        warning: FtvPlayerWarning,
        cause: Throwable? = null,
        vararg extraDetails: String
    ) : super(cause) {
        // The superclass receives only the cause, so the message is the cause's string form, or
        // null without a cause. With no error entry, isFatal is true and canRetry and showCode are
        // false.
        ftvPlayerWarning = warning
        ftvPlayerError = null
        this.extraDetails = extraDetails.asList()
        addCausesToExtraDetails(cause, warning.code)
    }

    private var ftvPlayerError: FtvPlayerError? = null
    private var ftvPlayerWarning: FtvPlayerWarning? = null

    /**
     * Entries are nullable because the network and HTTP branches may append a null cause message.
     */
    private var extraDetails: List<String?>? = null
    private var serverCode: Int? = null
    private var serverMessage: String? = null
    private var serverRetry: Boolean? = null
    private var serverShowCode: Boolean? = null

    /**
     * The lookup order is warning code, then server code, then entry code, else 0. For example,
     * the server constructor with serverCode 503 reports 503, but with a null serverCode it
     * reports the entry's code.
     */
    val code get() = ftvPlayerWarning?.code ?: serverCode ?: ftvPlayerError?.code ?: 0
    fun canRetry() = serverRetry ?: ftvPlayerError?.retry ?: false
    val isFatal: Boolean get() = ftvPlayerError?.fatal ?: true
    fun showCode() = serverShowCode ?: ftvPlayerError?.showCode ?: false
    override val message: String? get() = serverMessage ?: super.message
    val error get() = ftvPlayerError
    val warning get() = ftvPlayerWarning
    fun isWarning() = ftvPlayerWarning != null

    val errorDetails get() = extraDetails?.joinToString(separator = "\n")

    /**
     * Null when there is no cause; otherwise the cause's full stack trace, prefixed by a newline.
     */
    val errorStackTrace: String? get() {
        return this.cause?.let {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            it.printStackTrace(pw)
            "\n$sw"
        }
    }

    /**
     * Appends every non-empty message along the cause chain, outermost first.
     */
    private fun addAllCausesToExtraDetails(e: Throwable?) {
        var it = e
        while (it != null) {
            if ((it.message?.length ?: 0) > 0) {
                addExtraDetails(it.message!!)
            }
            it = it.cause
        }
    }

    private fun addCausesToExtraDetails(
        e: Throwable?,
        errorCode: Int
    ) {
        // Network codes keep only the immediate cause's message. HTTP data-source codes keep the
        // single message picked by getHttpDataSourceExceptionRelevantCause. Any other code keeps
        // the whole chain.
        when {
            NetworkUtil.isNetworkErrorCode(errorCode) ->
                addExtraDetails(e?.message)
            NetworkUtil.isHttpDataSourceErrorCode(errorCode) ->
                addExtraDetails(getHttpDataSourceExceptionRelevantCause(e)?.message)
            else ->
                addAllCausesToExtraDetails(e)
        }
    }

    /**
     * Walks the cause chain up to the first HttpDataSource.HttpDataSourceException (or the last cause)
     * and returns its own cause when it has one.
     */
    private fun getHttpDataSourceExceptionRelevantCause(cause: Throwable?): Throwable? {
        var relevantCause = cause
        while (relevantCause !is HttpDataSource.HttpDataSourceException && relevantCause?.cause != null) {
            relevantCause = relevantCause?.cause
        }

        // For a chain A → H (HttpDataSourceException) → I, the loop stops at H and this step
        // returns I. For A → B with no H, the loop ends at B, which has no cause, so B is
        // returned.
        if (relevantCause != null) {
            relevantCause.cause?.let { relevantCause = it }
        }

        return relevantCause
    }

    private fun addExtraDetails(vararg details: String?) {
        // Each call builds a new list rather than mutating, starting from an empty one when none
        // exists yet.
        extraDetails = (extraDetails ?: listOf()) + (details.asList())
    }

    companion object {
        private const val serialVersionUID = -795439507593298995L
    }
}
