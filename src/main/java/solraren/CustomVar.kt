/*
 * Sealed set of custom variables, each pairing a fixed slot index and a name with a string value
 * that is sent along with a screen name.
 */
package solraren

import tracker.AgeCategory

sealed class CustomVar(val index: Int, val name: String, val value: String) {

    data class AgeRangeCVar(val category: AgeCategory) : CustomVar(1, "tranche_age", category.id)

    data class PageContentCVar(val pageState: String) : CustomVar(3, "content", pageState)

    data class CauseCVar(val cause: String) : CustomVar(4, "cause", cause)

    data class MiniPlayerCVar(val state: String) : CustomVar(2, "mini_player", state)

}
