/*
 * Wraps the Adjust SDK behind AdjustSdk. Constructing the wrapper configures Adjust with the fixed
 * app token, the mapped environment and the Play Store kids-app flag, then starts it with
 * Adjust.onCreate, so each call to createAdjustSdk starts the SDK again. openUrl then forwards
 * deeplinks to Adjust.
 */
package app.adjust

import android.content.Context
import android.net.Uri
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import tracking.config.Environment

fun createAdjustSdk(
    context: Context,
    environment: Environment,
): AdjustSdk = AdjustSdkImpl(context, environment)

/**
 * PreProduction builds report to Adjust's sandbox rather than to production.
 */
private fun Environment.mapEnvironmentName() = when (this) {
    Environment.Production -> AdjustConfig.ENVIRONMENT_PRODUCTION
    Environment.PreProduction -> AdjustConfig.ENVIRONMENT_SANDBOX
}

private class AdjustSdkImpl(
    private val context: Context,
    environment: Environment,
) : AdjustSdk {

    companion object {

        // A placeholder in the SDK's form (12 characters): the app's own token is not in the tree.
        private const val BING_APP_TOKEN = "kidsapptoken"
    }

    init {
        val adjustConfig = AdjustConfig(
            context,
            BING_APP_TOKEN,
            environment.mapEnvironmentName()
        )
        adjustConfig.setPlayStoreKidsAppEnabled(true)
        Adjust.onCreate(adjustConfig)
    }

    override fun openUrl(url: String) {
        Adjust.appWillOpenUrl(Uri.parse(url), context)
    }
}
