/*
 * Holds the texts, image, type, alignment and layout flags of one onboarding screen. Parcelize
 * makes it Parcelable, so it can be put into a Bundle.
 */
package app.ui.component

import android.os.Parcelable
import androidx.annotation.DrawableRes
import app.onboarding2.OnBoardingAlign
import app.onboarding2.OnBoardingType
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnBoardingUiModel(
    val title : String,
    val text : String,
    @DrawableRes val drawableId : Int,
    val type : OnBoardingType,
    val centerBackgroundCircle: Pair<Float, Float>,
    val align : OnBoardingAlign,
    val isTextOnTopOfIcon : Boolean
) : Parcelable
