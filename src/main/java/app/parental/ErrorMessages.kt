/*
 * Turns exceptions into user-facing error text and error codes. An IOException counts as a network
 * problem, and every other Throwable counts as a technical error. Both messages are read from the
 * Context at construction.
 */
package app.parental

import android.content.Context
import fr.telrobex.zouzous.R
import presentation.technicalerror.ErrorResources
import java.io.IOException

class ErrorMessages(
    context: Context
) : ErrorResources {
    
    override val iconRes: Int = R.color.error_icon
    
    override val title: String = context.getString(R.string.retry_label)
    val noNetworkMessage: String = context.getString(R.string.no_network)
    override val actionLabel: String = context.getString(R.string.go_downloads_label)
    val technicalErrorMessage: String =
        context.getString(R.string.technical_error)
    
    /**
     * Subclasses of IOException also match this branch, so any I/O failure shows the no-network
     * text.
     */
    override fun toMessage(exception: Throwable): String {
        return when (exception) {
            is IOException -> noNetworkMessage
            else -> technicalErrorMessage
        }
    }
    
    /**
     * This uses the same split as toMessage, so the code always agrees with the message shown for
     * the same exception.
     */
    override fun toErrorCode(exception: Throwable): Int {
        return when (exception) {
            is IOException -> R.color.error_no_network
            else -> R.color.error_technical
        }
    }
}
