package app.navigation3

import app.parental.ageIconRes as ageIconDisabled
import app.parental.ageColorRes as ageIconEnabled

// Resolves Drawable ages resources to show in cases when we can change age,
// or the age just shows in disabled mode.

/**
 * @param age the age providing the desired icon resource.
 * @param isEnabled true if changing the age has actions.
 * @return the ready to set the UI drawable resource id.
 */
fun iconForAge(age: Int, isEnabled: Boolean) = resolveIcon(age, isEnabled)

/**
 * @param age  the age providing the desired icon resource.
 * @param isEnabled true if changing the age has actions.
 * @return the corresponding drawable resource id based on the given age.
 */
private fun resolveIcon(age: Int, isEnabled: Boolean): Int {
    // The same age gives different drawables for enabled and disabled states. The Disabled age
    // configuration passes false here.
    return if (isEnabled) ageIconEnabled(age) else ageIconDisabled(age)
}
