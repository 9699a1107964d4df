/*
 * Declares how an AgeRestriction navigation error becomes a String message.
 */
package app.navigation2

import app.catalog.AgeRestriction

interface NavigationErrorFormatter {
    fun formatError(navigationError: AgeRestriction): String
}
