/*
 * Full-screen TV playback screen that connects a player view to an injected player controller, a
 * tunnel of items and a view model. onCreate inflates the layout and watches app state. It then
 * configures and attaches the player and creates the tunnel before observing player and error
 * states, because the Items branch writes to that tunnel. Lifecycle callbacks are forwarded to the
 * player view. Closing always goes through finishActivity, which calls appState.exit() only when
 * backOnApp is true.
 */
package fr.telrobex.kids.tv.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asLiveData
import content.HomeItem
import databinding.TvPlayerBinding
import errors.ErrorDisplay
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.player.PlayerViewState
import fr.telrobex.kids.tv.application.TvApplication
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.ui.display.FullScreenCauseBy
import image.ImageType
import livedata.observe
import org.koin.android.ext.android.inject
import playback.PlayerController
import thumbnails.ThumbnailHelper
import tunnel.TunnelController
import tunnel.TunnelItem
import viewmodels.TvViewModel

class TvPlayerActivity : FragmentActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, TvPlayerActivity::class.java))
        }
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tvTunnel: TunnelController

    private var binding: TvPlayerBinding? = null

    private val appState by lazy { (application as TvApplication).tvModule.appState }

    private val viewModelFactory by lazy { (application as TvApplication).tvModule.viewModelFactory }

    private val playerController: PlayerController by inject()

    private val imageLoader by lazy { (application as TvApplication).tvModule.imageLoader }

    /**
     * The factory comes from the lazy tvModule lookup, so it is resolved on the first access to
     * viewModel.
     */
    private val viewModel: TvViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TvPlayerBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        observe(
            appState.observe().asLiveData(),
            owner = this,
            observer = { it.onAppStateChange() }
        )

        configurePlayer()

        // requireNotNull throws IllegalArgumentException if the binding or its nested player view
        // is null.
        playerController.attachPlayer(playerView = requireNotNull(binding?.player?.player))
        // Assigned before the player view-state observer is registered, since showTunnelItems
        // submits to tvTunnel.
        tvTunnel = playerController.createTunnel()

        // initLifecycle hands the bound lifecycle to the view model before playerViewStates() is
        // called on it.
        observe(
            viewModel.initLifecycle().playerViewStates(),
            owner = this,
            observer = { it.onPlayerViewStateChange() }
        )

        observe(
            viewModel.errorStates(),
            owner = this,
            observer = {
                binding?.let { binding ->
                    ErrorDisplay.show(
                        containerView = binding.errorFragmentContainer,
                        errorState = it,
                        focusOnContainer = true,
                    )
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player view is released when the activity is destroyed; binding itself is never
        // cleared here.
        binding?.player?.player?.release()
    }

    override fun onResume() {
        super.onResume()
        binding?.player?.player?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.player?.player?.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding?.player?.player?.onStop()
    }

    /**
     * Leaving the app, for example with the home button, ends this screen through the overridden
     * finish, which calls appState.exit().
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        finish()
    }

    // Hands the activity lifecycle, bound by the player controller, to the view model.
    private fun TvViewModel.initLifecycle(): TvViewModel {
        setPlayerLifecycle(playerController.bindLifecycle(this@TvPlayerActivity.lifecycle))
        return this
    }

    /**
     * A null state or any state other than Ready closes the screen with backOnApp false, so
     * appState.exit() is not called.
     */
    private fun AppViewState?.onAppStateChange() {
        if (this !is AppViewState.Ready) {
            finishActivity(false)
        }
    }

    private fun PlayerViewState.onPlayerViewStateChange() {
        when (this) {
            is PlayerViewState.Idle -> Unit
            is PlayerViewState.Items -> showTunnelItems(items)
            is PlayerViewState.Empty -> Unit
        }
    }

    /**
     * Each HomeItem becomes one TunnelItem whose thumbnail is loaded with a maximum size of 400
     * and a 16:9 fallback ratio.
     */
    private fun showTunnelItems(items: List<HomeItem>) {
        tvTunnel.submit(items.map { item ->
            TunnelItem(
                title = item.title,
                subTitle = item.details?.subtitle,
                bitmap = ThumbnailHelper.thumbnail(
                    imageLoader = imageLoader,
                    imageUrl = item.imageUrl,
                    imageType = ImageType.Thumbnail,
                    maxSize = 400,
                    defaultRatio = 1.7777777778F,
                )
            )
        })
    }

    /**
     * Returns null without configuring anything when the binding is null, and the attribute flags
     * are set only when the player and its attributes are non-null.
     */
    private fun configurePlayer() = binding?.player?.run {
        defaultRatio = FtvPlayerAttrs.Ratio.RATIO_16_9.ratio
        setFullScreen(true, FullScreenCauseBy.FULLSCREEN_ONLY)
        player?.attributes?.apply {
            autoStart = true
        }
        player?.attributes?.apply {
            autoPlayOnResume = true
        }
    }

    private fun finishActivity(backOnApp: Boolean) {
        if (backOnApp) {
            appState.exit()
        }
        // super.finish() is called because finish is overridden to route back here, and calling it
        // would recurse.
        super.finish()
    }

    /**
     * Every finish() call on this activity is treated as the user leaving, so the app state exits
     * too.
     */
    override fun finish() {
        finishActivity(true)
    }
}
