/*
 * Shows a dialog whose OnBoardingView points a callout at a target area, and enables the matching
 * feature in the settings view model while the dialog is resumed. The companion factories pack the
 * target's screen position, size and onboarding text into the arguments Bundle. create measures a
 * live View, and createFromTarget takes ready-made numbers from a DataView. onCreateView unpacks
 * the Bundle and configures the view. A tap fades the view out and then dismisses the dialog,
 * while pausing dismisses it at once.
 */
package app.onboarding

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.catalog.EntryPoint
import app.onboarding2.OnBoardingData
import app.onboarding2.OnBoardingType
import app.ui.component.OnBoardingUiModel
import app.viewmodel.SettingsViewModel
import fr.telrobex.kids.ui.component.OnBoardingView
import fr.telrobex.zouzous.R

/**
 * The factory comes from create or createFromTarget and backs the viewModels delegate below.
 */
class OnBoardingFragment constructor(private val viewModelFactory: ViewModelProvider.Factory) :
    DialogFragment() {
    private val viewModel: SettingsViewModel by viewModels { viewModelFactory }
    /**
     * Set in onCreateView; mapOnBoardingType reads it in onResume.
     */
    private lateinit var onBoardingType: OnBoardingType
    /**
     * Also set in onCreateView; onResume and the back callback rely on it already being assigned.
     */
    private lateinit var onBoardingView: OnBoardingView

    /**
     * Registered with this fragment as lifecycle owner, so it only intercepts back presses while
     * the fragment is at least started. It runs the fade-out with an empty follow-up block, so
     * nothing runs after the fade.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBoardingView.fadeOutAndRun {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cancel closes the dialog directly, without going through fadeOutAndRun.
        setCancelable(true)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = OnBoardingDialog(requireActivity())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        val parentView = inflater.inflate(R.layout.activity_onboarding, container, false)
        val arguments = requireArguments()
        // The double-bang throws unless the arguments came from create or createFromTarget, which
        // always store this key.
        val uiModel = arguments.getParcelable<Parcelable>(BUNDLE_OB_UI)!! as OnBoardingUiModel
        // A two-element array holding x then y in screen pixels.
        val coordinates = arguments.getIntArray(BUNDLE_OB_COORD)!!
        // getInt yields 0 if the key is absent.
        val targetHeight = arguments.getInt(BUNDLE_OB_TARGET_HEIGHT)
        val targetWidth = arguments.getInt(BUNDLE_OB_TARGET_WIDTH)
        onBoardingType = uiModel.type
        onBoardingView = parentView.findViewById(R.id.onboardingView)
        setupOnboardingView(onBoardingView, coordinates, targetWidth, targetHeight, uiModel)
        return parentView
    }

    private fun setupOnboardingView(
        view: OnBoardingView,
        coordinates: IntArray,
        targetWidth: Int,
        targetHeight: Int,
        uiModel: OnBoardingUiModel
    ) {
        view.setTarget(
            coordinates,
            targetWidth,
            targetHeight,
            uiModel
        )
        view.setOnClickListener(::onViewClick)
        view.contentDescription =
            uiModel.title + " " + uiModel.text + "\u0020double tap pour fermer la fenêtre d\u2019information"
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen removes the dialog. The state-loss variant still dismisses after the
        // host's state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, but onPause dismisses the dialog, so in practice it runs once
        // per showing.
        viewModel.enableFeature(mapOnBoardingType())
        onBoardingView.startPulse()
    }

    private fun onViewClick(v: View) {
        onBoardingDismissRequested()
    }

    /**
     * As a returned when expression it must cover every OnBoardingType, so a new type needs a
     * branch here. AudioOnHome maps to the differently named PodcastMenuButton.
     */
    private fun mapOnBoardingType(): EntryPoint {
        return when (onBoardingType) {
            OnBoardingType.FloatingButton ->
                EntryPoint.FloatingButton
            OnBoardingType.FavoritesOnHome ->
                EntryPoint.FavoritesOnHome
            OnBoardingType.FavoritesOnVideoGroupDetails ->
                EntryPoint.FavoritesOnVideoGroupDetails
            OnBoardingType.AudioOnHome ->
                EntryPoint.PodcastMenuButton
        }
    }

    private fun onBoardingDismissRequested() {
        // dismiss runs only once the fade-out finishes.
        onBoardingView.fadeOutAndRun { dismiss() }
    }

    /**
     * Describes a target without a View. first and second go into the coordinate array in that
     * order, matching the x, y layout of getLocationOnScreen.
     */
    data class DataView(val coordinateTargetView: Pair<Int, Int>, val width: Int, val height: Int)

    companion object {

        /**
         * These keys are shared by both factories and onCreateView, so all three must stay in
         * step.
         */
        private const val BUNDLE_OB_UI = "uiModel"
        private const val BUNDLE_OB_COORD = "coordinateTargetView"
        private const val BUNDLE_OB_TARGET_HEIGHT = "targetHeight"
        private const val BUNDLE_OB_TARGET_WIDTH = "targetWidth"

        /**
         * Position and size are captured once at call time, so the target should already be laid
         * out. An unmeasured view gives width and height 0.
         */
        fun create(viewModelFactory: ViewModelProvider.Factory, target: View, onBoardingData: OnBoardingData) = OnBoardingFragment(viewModelFactory)
                .apply {
                    arguments = Bundle().apply {
                        val xy = IntArray(2)
                        // Fills xy with the view's top-left corner in screen pixels; a view drawn
                        // at 40, 300 gives [40, 300].
                        target.getLocationOnScreen(xy)
                        putIntArray(BUNDLE_OB_COORD, xy)
                        // Copies the seven OnBoardingData fields into the parcelable model that
                        // onCreateView casts back.
                        putParcelable(BUNDLE_OB_UI, OnBoardingUiModel(
                                onBoardingData.title,
                                onBoardingData.text,
                                onBoardingData.drawableId,
                                onBoardingData.type,
                                onBoardingData.centerBackgroundCircle,
                                onBoardingData.align,
                                onBoardingData.isTextOnTopOfIcon
                        )
                        )
                        putInt(BUNDLE_OB_TARGET_WIDTH, target.width)
                        putInt(BUNDLE_OB_TARGET_HEIGHT, target.height)
                    }
                }

        /**
         * Builds the same Bundle layout from explicit numbers. For example, DataView(Pair(10, 20),
         * 50, 60) stores [10, 20], width 50 and height 60.
         */
        fun createFromTarget(viewModelFactory: ViewModelProvider.Factory, target: DataView, onBoardingData: OnBoardingData) = OnBoardingFragment(viewModelFactory)
                .apply {
                    arguments = Bundle().apply {
                        putIntArray(
                                BUNDLE_OB_COORD, intArrayOf(
                                target.coordinateTargetView.first,
                                target.coordinateTargetView.second
                        )
                        )
                        putParcelable(
                                BUNDLE_OB_UI, OnBoardingUiModel(
                                onBoardingData.title,
                                onBoardingData.text,
                                onBoardingData.drawableId,
                                onBoardingData.type,
                                onBoardingData.centerBackgroundCircle,
                                onBoardingData.align,
                                onBoardingData.isTextOnTopOfIcon
                        )
                        )
                        putInt(BUNDLE_OB_TARGET_WIDTH, target.width)
                        putInt(BUNDLE_OB_TARGET_HEIGHT, target.height)
                    }
                }
    }

    /**
     * A plain Dialog themed with R.style.CustomDialog and returned from onCreateDialog.
     */
    private class OnBoardingDialog(activity: FragmentActivity) :
        Dialog(activity, R.style.CustomDialog)
}
