/*
 * A single shared IllegalAccessException instance whose message says hash codes are irrelevant for
 * reconciliation.
 */
package fr.telrobex.kids.domain.model

object InvalidVideoIdUsageException : IllegalAccessException(
    "Due to reconciliation purpose of this class hashcode is irrelevant"
)
