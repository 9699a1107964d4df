/*
 * A single global mutable slot for the current page properties, null until assigned.
 */
package tracking.config

object PagePropertiesHolder {
    var pageProperties: PageProperties? = null
}
