/*
 * Exception for a content rating code that could not be mapped; the code, possibly null, goes into
 * the message.
 */
package fr.telrobex.kids.data.remote.internal.mapping

class InappropriateContentRatingException(code: String?) :
    Exception("content rating mapping failed for code $code")
