/*
 * Mutable holder for one optional Identifiable item, null until assigned.
 */
package app.consent.ui

open class ItemHolder {
    var item: Identifiable? = null
}
