/*
 * Immutable description of one onboarding screen: texts, drawable, kind, circle offset pair,
 * alignment and text placement.
 */
package app.onboarding2

data class OnBoardingData(
    val title: String,
    val text: String,
    val drawableId: Int,
    val type: OnBoardingType,
    val centerBackgroundCircle: Pair<Float, Float>,
    val align: OnBoardingAlign,
    val isTextOnTopOfIcon: Boolean
)
