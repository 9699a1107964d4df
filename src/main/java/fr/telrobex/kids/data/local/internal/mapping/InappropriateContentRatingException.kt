/*
 * Signals a failed content rating mapping, naming the code, possibly null.
 */
package fr.telrobex.kids.data.local.internal.mapping

internal class InappropriateContentRatingException(code: String?) : Exception(
    "content rating mapping failed for code $code"
)
