package solraren

import android.content.Context
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import r8.g_2
import u8.a_2

class SolraRenHandlerImpl(
    private val context: Context,
    private val trackingScope: CoroutineScope,
) : SolraRenHandler {

    override fun updateCustomVars(screen: String, customVars: List<CustomVar>) {
        // All custom vars go out in a single call with the screen. An empty list passes the screen
        // alone.
        g_2.p(
            screen,
            *customVars.map { a_2(it.index, it.name, it.value) }.toTypedArray()
        )
    }

    override fun updateDynamicVars(dynamicVars: List<DynamicVar>) {
        // Makes one call per variable, in list order.
        dynamicVars.forEach { dynamicVar ->
            g_2.o(dynamicVar.name, dynamicVar.value)
        }
    }

    /**
     * Setup Solraren monitoring, with EditText passed as the view class to handle.
     */
    override fun setup() {
        g_2.r(false)
        g_2.t(EditText::class.java)
    }

    /**
     * Returns before the change is applied, so the setup() that follows in SolraRenTracker's
     * init may run first.
     */
    override fun updateConsent(granted: Boolean) {
        // Consent changes are applied from the tracking scope
        trackingScope.launch {
            if (granted) {
                g_2.l(context)
            } else {
                g_2.m(context)
            }
        }
    }

}
