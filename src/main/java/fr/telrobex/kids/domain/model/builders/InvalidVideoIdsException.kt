/*
 * A single shared IllegalArgumentException instance for when neither a consistent id nor a media
 * id is supplied.
 */
package fr.telrobex.kids.domain.model.builders

object InvalidVideoIdsException : IllegalArgumentException(
    "You must provide at least one consistent id or mediaId"
)
