/*
 * Declares a single method that hands a View to whoever needs one.
 */
package app.navigation3

import android.view.View

interface ViewProvider {
    fun provideView(): View
}
