/*
 * Shows this layout manager's explanation through the presenter and hands a matching state to an
 * optional callback.
 */
package app.capture

internal suspend fun ExplanationLayoutManager.displayExplanationIfNecessary() {
    activityHolder.activity()?.let { activity ->
        presenter.present(activity, this)
    }
    // This still runs when no activity is held, and is skipped only when onExplanation is null.
    onExplanation?.invoke(
        ExplanationState(
            message = ResourceText(STRING_EXPLANATION),
            buttonTitle = ResourceText(STRING_OK),
            iconProgress = Progress.Progress(IC_SCROLL_CENTER),
            buttonConfig = ButtonConfig(
                title = ResourceText(STRING_REQUEST_PERMISSION),
                store = PreferenceStore(this)
            )
        )
    )
}
