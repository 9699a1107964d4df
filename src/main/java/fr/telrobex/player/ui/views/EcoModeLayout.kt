/*
 * Builds the eco-mode panel from its layout and wires each control to an optional Listener. The
 * switch state is never kept in the view: refreshSwitch reads it back from UserPrefsUtils on
 * creation, after each toggle and every time the panel is shown again. Showing the panel also
 * closes the explanation text. The listener may be set at any time, and clicks before setListener
 * only change the view.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import fr.telrobex.player.ui.R
import fr.telrobex.player.util.UserPrefsUtils

/**
 * The phone's eco-mode panel: a switch that saves the eco-mode choice (lower video quality), an
 * explanation that opens and closes, a link to the device's Wi-Fi settings and a close button.
 */
@SuppressLint("ViewConstructor")
class EcoModeLayout(context: Context) : FrameLayout(context), IFtvControllerItemView {

    /**
     * Each callback runs after the view has reacted, except onEcoModeWifiSetting, which runs
     * before the settings screen is launched and runs even when no such screen exists.
     */
    interface Listener {
        fun onEcoModeClosed()
        fun onEcoModeModalShow(isEcoModalShow: Boolean)
        fun onEcoModeWifiSetting()
        fun onEcoModeEnabled(enableEcoMode: Boolean)
    }

    private var listener: Listener? = null
    /**
     * Lazy, because the lookup only finds the switch once init has inflated the layout into this
     * view.
     */
    private val switchView: SwitchCompat by lazy { findViewById(R.id.ftv_player_eco_mode_switch) }
    private val modalView: TextView by lazy { findViewById(R.id.ftv_player_eco_mode_modal) }

    init {
        LayoutInflater.from(context).inflate(R.layout.ftv_player_eco_mode_view, this)
        // Clickable so that taps on the panel's empty areas are consumed here and do not reach the
        // views underneath.
        isClickable = true
        findViewById<View>(R.id.ftv_player_eco_mode_close).setOnClickListener {
            visibility = View.GONE
            listener?.onEcoModeClosed()
        }
        findViewById<View>(R.id.ftv_player_eco_mode_info).setOnClickListener {
            // A hidden explanation (GONE or INVISIBLE) becomes VISIBLE and a VISIBLE one becomes
            // GONE; the listener gets the new state.
            val show = modalView.visibility != View.VISIBLE
            modalView.visibility = if (show) View.VISIBLE else View.GONE
            listener?.onEcoModeModalShow(show)
        }
        findViewById<View>(R.id.ftv_player_eco_mode_wifi_setting).setOnClickListener {
            listener?.onEcoModeWifiSetting()
            try {
                // NEW_TASK is needed because the context may not be an activity, and starting an
                // activity from a non-activity context without it fails.
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // No Wi-Fi settings screen on this device: the link does nothing more.
            }
        }
        refreshSwitch()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun refreshSwitch() {
        val enabled = UserPrefsUtils.isEcoModeEnabled(context)
        // The change listener is removed before isChecked is set, so restoring the saved value is
        // not taken as a user toggle that would save again and recurse through refreshSwitch.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = enabled
        switchView.text = context.getString(
            if (enabled) R.string.ftv_player_eco_switch_button_text_enabled else R.string.ftv_player_eco_switch_button_text_disabled
        )
        // A toggle saves the choice, then relabels the switch by calling refreshSwitch, which
        // installs a fresh listener, and only then tells the listener.
        switchView.setOnCheckedChangeListener { _, checked ->
            UserPrefsUtils.saveEcoModeEnabled(context, checked)
            refreshSwitch()
            listener?.onEcoModeEnabled(checked)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this panel's own visibility counts, not an ancestor's; each showing starts with the
        // explanation closed and the switch reread from the saved choice.
        if (changedView == this && visibility == View.VISIBLE) {
            modalView.visibility = View.GONE
            refreshSwitch()
        }
    }

    override fun updateDimensions() {
        requestLayout()
    }
}
