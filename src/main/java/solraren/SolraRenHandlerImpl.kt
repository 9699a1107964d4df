package solraren

import android.content.Context
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.capture.SolraRen
import app.capture.CustomVar as SdkCustomVar

class SolraRenHandlerImpl(
    private val context: Context,
    private val trackingScope: CoroutineScope,
) : SolraRenHandler {

    override fun updateCustomVars(screen: String, customVars: List<CustomVar>) {
        // All custom vars go out in a single call with the screen. An empty list passes the screen
        // alone.
        SolraRen.send(
            screen,
            *customVars.map { SdkCustomVar(it.index, it.name, it.value) }.toTypedArray()
        )
    }

    override fun updateDynamicVars(dynamicVars: List<DynamicVar>) {
        // Makes one call per variable, in list order.
        dynamicVars.forEach { dynamicVar ->
            SolraRen.setDynamicVar(dynamicVar.name, dynamicVar.value)
        }
    }

    /**
     * Setup Solraren monitoring, with EditText passed as the view class to handle.
     */
    override fun setup() {
        SolraRen.setDefaultMasking(false)
        SolraRen.mask(EditText::class.java)
    }

    /**
     * Returns before the change is applied, so the setup() that follows in SolraRenTracker's
     * init may run first.
     */
    override fun updateConsent(granted: Boolean) {
        // Consent changes are applied from the tracking scope
        trackingScope.launch {
            if (granted) {
                SolraRen.optIn(context)
            } else {
                SolraRen.optOut(context)
            }
        }
    }

}
