/*
 * Drives the activity's toolbar from the state emitted by a ReminderViewModel. On construction it
 * sets the status bar colour and installs the toolbar as the support action bar, with no title and
 * no up arrow. It then attaches the cast route button and subscribes render to the view model for
 * the activity's lifecycle. Each Visible state sets the status bar colour, logo, title, age
 * button, back button, cast button and background again. Hidden only collapses the root view.
 */
package app.navigation3

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cast.CastController
import app.binding.ToolbarBinding
import fr.telrobex.zouzous.R
import app.playerscreen.AgeConfiguration
import app.playerscreen.CastControlState
import app.playerscreen.ScreenState as NavBarState
import app.ui.util.bindBackButton
import app.ui.util.observeValues
import app.ui.util.resolveViewColor
import app.viewmodel.ReminderViewModel

class NavBarController(
    private val activity: AppCompatActivity,
    private val binding: ToolbarBinding,
    navBarViewModel: ReminderViewModel,
) {

    /** Configures the back button behavior when it's shown. */
    private fun configureBackButton(state: NavBarState.Visible) {
        binding.toolbarBack.apply {
            setColorFilter(resolveViewColor(state.backButtonColor))
            // The host activity must implement OnArrowBackPressedListener. The cast runs only when
            // the button is pressed, not when this is configured.
            bindBackButton(
                actionButton = state.backAction,
                onBackButtonPressed = {
                    (activity as OnArrowBackPressedListener).onArrowBackPressed()
                }
            )
        }
    }

    /** Configures the age button behavior */
    private fun configureAgeButtonClickable(state: AgeConfiguration.Enabled) {
        configureVisibleAgeButton(state.age, true)
        // The listener is set after configureVisibleAgeButton. A later Disabled state only sets
        // isClickable to false and leaves this listener attached.
        binding.ageButton.setOnClickListener { state.changeAgeAction.execute.invoke() }
    }

    /** Configures the cast button behavior/state. */
    private fun configureCastState(state: CastControlState) {
        when (state) {
            CastControlState.Hidden -> hideCastButton()
            is CastControlState.Visible -> configureCastButton(state)
        }
    }

    /** Configures the age button visibility and action. */
    private fun configureVisibleAgeButton(age: Int, isEnabled: Boolean) {
        binding.ageButton.apply {
            visibility = View.VISIBLE
            // The icon comes from ageColorRes when enabled and from ageIconRes otherwise, as
            // chosen by iconForAge.
            setImageResource(iconForAge(age, isEnabled))
            isClickable = isEnabled
            // The age fills the description's format placeholder, so age 6 produces a description
            // containing 6.
            contentDescription = context.getString(R.string.change_age_button_description, age)
        }
    }

    /** Hides the age button. */
    private fun hideAgeButton() {
        binding.ageButton.visibility = View.GONE
    }

    /** Hides the cast button. */
    private fun hideCastButton() {
        binding.castControl.mediaRouteButton.visibility = View.GONE
    }

    /**
     * Hidden only hides the root, so child views keep whatever the last Visible state set on them.
     */
    private fun render(state: NavBarState) {
        when (state) {
            is NavBarState.Visible -> renderVisibleNavBar(state)
            NavBarState.Hidden -> hideNavBar()
        }
    }

    /** Hides the entire navigation bar view. */
    private fun hideNavBar() {
        binding.root.visibility = View.GONE
    }

    /** Configures the cast button behavior/state. */
    private fun configureCastButton(state: CastControlState.Visible) {
        val castButton = binding.castControl.mediaRouteButton
        castButton.visibility = View.VISIBLE
        castButton.setOnClickListener { state.action.execute.invoke() }
    }

    /** Renders the visible navigation bar. */
    private fun renderVisibleNavBar(state: NavBarState.Visible) {
        StatusBarColorHelper.setStatusBarColor(activity, R.color.primary)
        // The logo image is set even when a title will hide it, so a later state with a null title
        // shows the current logo.
        setLogoResource(logoId = state.logoId)
        setTitleText(state.title)
        configureAgeButton(state.ageConfiguration)
        configureBackButton(state)
        configureCastState(state.castControlState)
        // Background and visibility are applied last, so a bar coming back from Hidden reappears
        // with its contents already updated.
        binding.root.apply {
            setBackgroundColor(resolveViewColor(state.backgroundColor))
            visibility = View.VISIBLE
        }
    }

    /** Configures the age button behavior/state. */
    private fun configureAgeButton(config: AgeConfiguration) {
        when (config) {
            is AgeConfiguration.Disabled -> configureVisibleAgeButton(config.age, false)
            is AgeConfiguration.Enabled -> configureAgeButtonClickable(config)
            AgeConfiguration.Hidden -> hideAgeButton()
        }
    }

    /** Sets the visibility and value of the toolbar title. */
    private fun setTitleText(text: String?) {
        // A null title means logo mode. Any non-null text, even an empty one, hides the logo and
        // shows the title view.
        if (text == null) {
            binding.toolbarLogo.visibility = View.VISIBLE
            binding.toolbarTitle.visibility = View.GONE
        } else {
            binding.toolbarLogo.visibility = View.GONE
            binding.toolbarTitle.visibility = View.VISIBLE
            binding.toolbarTitle.text = text
        }
    }

    /** Sets the content image for toolbar logo by logo res id. */
    private fun setLogoResource(logoId: Int) {
        binding.toolbarLogo.setImageResource(logoId)
    }

    init {
        StatusBarColorHelper.setStatusBarColor(activity, R.color.primary)
        // This must run before supportActionBar is read below. Without it the property would be
        // null and the safe call would skip the display flags.
        activity.setSupportActionBar(binding.root)
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }
        // The route button is attached once here. Renders only change its visibility and click
        // listener.
        CastController.attachCastButton(
            activity.applicationContext,
            binding.castControl.mediaRouteButton,
        )
        // Subscribing last means the first emitted state lands on a toolbar that is already
        // installed and configured.
        navBarViewModel.observeState().observeValues(activity, ::render)
    }
}
