/*
 * Supplies the title, icon, action label and error code for a technical error.
 */
package presentation.technicalerror

interface ErrorResources {
    val title: String
    val iconRes: Int
    val actionLabel: String
    fun toMessage(exception: Throwable): String
    fun toErrorCode(exception: Throwable): Int
}
