/*
 * Shows a full-screen player screen and ties it to the app-wide session and an AudioViewModel.
 * onCreate inflates the binding, builds the card adapter, sets up the player view and cast button,
 * starts watching the session's child state, and passes the player to the view model. That child
 * state closes the screen whenever it leaves Destination.Player. From onResume, view-model states
 * are rendered into the card list and cast-button visibility. Back presses go to the player first;
 * otherwise the view model stops and the session goes back.
 */
package fr.telrobex.kids.player

import app.cards.CardAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import app.binding.PlayerActivityBinding
import cards.Margins
import cards.applyMarginsIfPossible
import cast.CastController
import fr.telrobex.kids.application.KidsApplication
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.zouzous.R
import app.cards2.createDefaultMapper
import ui.model.Section
import app.navigation2.Destination
import player2.AdditionalControls
import player2.PlayerUiState
import app.ui.util.observeValues
import app.viewmodel.AudioViewModel

class PlayerActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            // Started for a result with request code 11, so the caller's onActivityResult receives
            // that code when this screen finishes.
            activity.startActivityForResult(Intent(activity, PlayerActivity::class.java), 11)
        }
    }

    /**
     * Resolved lazily from the application's appModule, so it is first read no earlier than
     * onCreate, once the application is available.
     */
    private val playerController by lazy {
        (application as KidsApplication).appModule.session
    }

    private val viewModelFactory by lazy {
        (application as KidsApplication).appModule.viewModelFactory
    }

    private val controlsProvider by lazy {
        (application as KidsApplication).appModule.adsHelper
    }

    private val playerViewModel by viewModels<AudioViewModel> { viewModelFactory }

    /**
     * Set in onCreate before bindPlayerControls, which reads it, and before any state can reach
     * renderCardState.
     */
    private lateinit var cardAdapter: CardAdapter

    /**
     * Null until onCreate inflates it, so every access goes through safe calls.
     */
    private var binding: PlayerActivityBinding? = null

    private fun initPlayer() {
        binding?.run {
            // setup ratio
            playerView.setDefaultRatio(FtvPlayerAttrs.Ratio.RATIO_16_9.ratio)
            // The player always starts full screen; FULLSCREEN_ONLY is passed as the cause for
            // that mode.
            playerView.setFullScreen(true, FullScreenCauseBy.FULLSCREEN_ONLY)

            // Back arrow goes through the activity's back handling
            playerView.player?.enableBackArrow {
                onBackPressed()
            }

            mediaRouteButton.apply {
                val applicationContext = context.applicationContext

                // The application context is passed so the attached cast button does not hold this
                // activity.
                CastController.attachCastButton(applicationContext, this)
            }
        }
    }

    private fun bindPlayerControls(viewModel: AudioViewModel): AudioViewModel {
        // Fails fast if the layout produced no player, since everything below needs one.
        val player = requireNotNull(binding?.playerView?.player)

        val hideEcoModeItem = { player.removeControllerItem(FtvPlayerControllerItem.ECO_MODE) }
        hideEcoModeItem()

        // The player, this activity's lifecycle and the card adapter go to createPlayerView, and
        // its result is handed straight to the view model's play.
        controlsProvider.createPlayerView(player, lifecycle, cardAdapter).let(viewModel::play)

        return viewModel
    }

    private fun onAppStateChange(it: Destination?) {
        // Any destination other than Player, including null, closes this screen.
        if (it !is Destination.Player) finish()
    }

    private fun renderAdditionalControls(additionalControls: AdditionalControls) {
        binding?.mediaRouteButton?.run chromecastButton@{
            visibility = if (additionalControls.areVisible) View.VISIBLE else View.GONE

            // Each render replaces the click listener, so the button always runs the castAction
            // from the latest state.
            setOnClickListener { additionalControls.castAction.execute() }
        }
    }

    private fun renderCardState(state: PlayerUiState.PlayingMedia) {
        cardAdapter.submitItems(state.items)
        renderAdditionalControls(state.additionalControls)
    }

    private fun renderBannerState(state: PlayerUiState.Loading) {
        renderAdditionalControls(state.additionalControls)
    }

    private fun renderOverlayState(state: PlayerUiState.Error) {
        renderAdditionalControls(state.additionalControls)
    }

    /**
     * Each state variant forwards its additionalControls; only PlayingMedia also pushes its items
     * into the card adapter.
     */
    private fun renderState(state: PlayerUiState) {
        when (state) {
            is PlayerUiState.PlayingMedia -> renderCardState(state)
            is PlayerUiState.Loading -> renderBannerState(state)
            is PlayerUiState.Error -> renderOverlayState(state)
        }
    }

    private fun updateCastButtonMargins() {
        binding?.run {
            mediaRouteButton?.run {
                layoutParams.apply {
                    // start, top, end, bottom
                    applyMarginsIfPossible(
                        Margins(
                            0,
                            resources.getDimensionPixelSize(R.dimen.player_cast_button_margin_top),
                            resources.getDimensionPixelSize(R.dimen.player_cast_button_margin_end),
                            0
                        )
                    )

                    // Writing the params back to the view makes it apply the new margins.
                    layoutParams = this
                }
            }
        }
    }

    private fun observePlayerState() {
        // The child state flow is turned into LiveData bound to this activity, so updates stop
        // once the activity is destroyed.
        playerController.childStateFlow.asLiveData().observeValues(this, ::onAppStateChange)
    }

    private fun handleBackPressed(): Boolean {
        // True only when the player reports it used the back press itself; a missing player counts
        // as not handled.
        return binding?.playerView?.player?.onBackPressed() == true
    }

    // Region: Activity callbacks
    override fun onBackPressed() {
        if (handleBackPressed()) return

        // Playback stops before the session goes back, so the next destination does not start
        // while audio still plays.
        playerViewModel.stop()
        playerController.goBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Margins come from dimension resources, so they are read again after a configuration
        // change.
        updateCastButtonMargins()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The player setup runs FtvPlayer.init (the phone's UI module) before the view builds its player.
        controlsProvider

        binding = PlayerActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // Built with Section.Empty and the current resources before any player binding, because
        // bindPlayerControls passes this adapter on.
        cardAdapter = CardAdapter(createDefaultMapper(resources, Section.Empty))

        initPlayer()

        // Observing starts before bindPlayerControls, so a destination change made while playback
        // is set up can still close the screen.
        observePlayerState()

        bindPlayerControls(playerViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The player is released only after super.onDestroy has run.
        binding?.playerView?.player?.release()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the view model's start stream is observed again each time
        // the screen comes back.
        playerViewModel.observeStart().observeValues(this, ::renderState)
    }

    override fun onStop() {
        super.onStop()

        // The player gets its onStop right after the activity's own onStop.
        binding?.playerView?.player?.onStop()
    }
    // # Endregion
}
