/*
 * MainActivity answers with the audio tab view of its bottom bar.
 */
package fr.telrobex.kids.main

import android.view.View

/** Implemented by the activity hosting Home: the view the feature onboarding bubble points at. */
interface OnBoardingViewListener {
    fun getOnBoardingView(): View
}
