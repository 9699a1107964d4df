/*
 * Supplies the label wording for a given count of hours or days left.
 */
package expiry

interface ExpirationResources {
    fun hoursText(hours: Int): String
    fun daysText(days: Int): String
}
