/*
 * Exposes Leanback's own button id, so lookups match views inflated from Leanback's layouts.
 */
package buttonids

/** The button of a Leanback control (lb_control_button_primary, lb_control_button_secondary). */
object ButtonViewIds {
    val button = androidx.leanback.R.id.button
}
