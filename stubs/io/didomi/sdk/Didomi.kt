// Stand-in for the Didomi SDK's entry point io.didomi.sdk.Didomi: not served by the registry.
package io.didomi.sdk

import android.app.Application
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.EventListener

class Didomi private constructor() {
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {}
    fun onReady(callback: () -> Unit) {}
    fun forceShowNotice(activity: FragmentActivity) {}
    fun hideNotice() {}
    fun hidePreferences() {}
    fun addEventListener(listener: EventListener) {}
    fun removeEventListener(listener: EventListener) {}

    companion object {
        private val shared by lazy { Didomi() }
        @JvmStatic fun getInstance(): Didomi = shared
    }
}
