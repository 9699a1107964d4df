/*
 * Three states: loading, failure, or content that holds the finished report text.
 */
package debuginfo

/** The TV debug info screen: the report as text once built. */
sealed class DebugInfoViewState {
    object Loading : DebugInfoViewState()
    object Error : DebugInfoViewState()
    data class Content(val info: String) : DebugInfoViewState()
}
