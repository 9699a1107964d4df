/*
 * Starts Usabilla feedback by configuring the SDK against the given activity. Each start call runs
 * the full setup: it applies a theme built from one bundled font, initializes the SDK with an app
 * id chosen by the pre-production flag, and then hands over the activity's support fragment
 * manager.
 */
package app.feedback3

import androidx.appcompat.app.AppCompatActivity
import com.usabilla.sdk.ubform.Usabilla
import com.usabilla.sdk.ubform.sdk.form.model.UbFonts
import com.usabilla.sdk.ubform.sdk.form.model.UsabillaTheme
import fr.telrobex.zouzous.R

class UsabillaFeedbackStarter(
  private val isPreProduction: Boolean,
  private val usabilla: Usabilla = Usabilla,
) : FeedbackStarter {

  private fun setUp(activity: AppCompatActivity) {
    usabilla.apply {
      setTheme(
        UsabillaTheme(
          UbFonts(R.font.ftv_brown_regular)
        )
      )
      initialize(activity, getApiKey())
      updateFragmentManager(activity.supportFragmentManager)
    }
  }

  /**
   * A true flag selects the pre-production id; false selects the production id.
   */
  private fun getApiKey(): String = if (isPreProduction) {
    USABILLA_APP_ID_PRE_PROD
  } else {
    USABILLA_APP_ID_PROD
  }

  /**
   * Each call repeats the whole setup; no state records an earlier run.
   */
  override fun start(activity: AppCompatActivity) {
    setUp(activity)
  }

  private companion object {
    private const val USABILLA_APP_ID_PRE_PROD = "YOUR_USABILLA_APP_ID_PRE_PROD"
    private const val USABILLA_APP_ID_PROD = "YOUR_USABILLA_APP_ID_PROD"
  }
}
