// Stand-in for the Usabilla feedback SDK (com.usabilla.sdk:ubform): not served by the registry.
package com.usabilla.sdk.ubform

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.usabilla.sdk.ubform.sdk.form.model.UsabillaTheme

/**
 * The SDK's entry point as the app calls it: a theme, the app id and the fragment manager that
 * would host its forms. The forms themselves come from Usabilla's servers, which are not
 * reachable here, so nothing is shown; the calls are kept so a caller can see what was set up.
 */
object Usabilla {
    var theme: UsabillaTheme? = null
        private set
    var appId: String? = null
        private set
    var fragmentManager: FragmentManager? = null
        private set

    fun setTheme(theme: UsabillaTheme) {
        this.theme = theme
    }

    fun initialize(context: Context, appId: String?) {
        this.appId = appId
    }

    fun updateFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }
}
