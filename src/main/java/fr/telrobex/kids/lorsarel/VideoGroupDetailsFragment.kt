/*
 * Hosts a Compose screen for a video group, fed by the VideoViewModel. The fragment keeps Compose
 * state objects that LiveData observers write and the composition reads, so each new value
 * recomposes the screen. onViewCreated subscribes to the notification, onboarding and count
 * streams. onResume then observes the tab the host activity reports. UI callbacks feed back into
 * the view model, the activity's tab bar, a menu dialog and an onboarding dialog.
 */
package fr.telrobex.kids.lorsarel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import app.ui.copyToClipboard
import app.videogroup.FloatingButtonState
import fr.telrobex.kids.android_common_resources.listener.TabBarStateListener
import app.onboarding2.OnBoardingData
import app.onboarding2.OnBoarding
import ui.model.NotificationItem
import app.lorsarel.MenuDialogFragment
import app.navigation3.OnArrowBackPressedListener
import app.navigation3.pageCount
import app.downloads.ui.NotificationSnackbar
import app.onboarding.OnBoardingFragment
import ui.theme2.OkooThemeDefault
import app.ui.util.observeEvents
import app.ui.util.observeValues
import videogroup.videoGroupDetails
import videos.VideosState
import app.viewmodel.VideoViewModel

class VideoGroupDetailsFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
) : Fragment(), OnArrowBackPressedListener {

    /**
     * Built lazily on first access from the constructor factory and scoped to this fragment.
     */
    private val viewModel: VideoViewModel by viewModels { viewModelFactory }

    /**
     * Stays LoadingState until the tab observer registered in onResume delivers a value.
     */
    private var uiState = mutableStateOf<VideosState>(VideosState.LoadingState)
    /**
     * Written by onFavoritePositionCalculated. While it is null, showFavoritesOnBoarding returns
     * without showing a dialog.
     */
    private var anchorPosition = mutableStateOf<LayoutCoordinates?>(null)
    /**
     * Once true, the screen receives isSelected as false. No code here sets it back to false.
     */
    private var onBoardingShown = mutableStateOf(value = false)
    /**
     * Passed as showFloatingButton, so true shows the button. A participation click clears it,
     * dismissing the menu dialog sets it again, and each Videos state recomputes it from
     * floatingButtonState.
     */
    private var isActionHidden = mutableStateOf(false)
    private var tabStates: LiveData<VideosState>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it lives exactly
            // as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OkooThemeDefault {
                    // Each remembered holder wraps the fragment's state object itself, not its value.
                    val uiStateState = remember { mutableStateOf(uiState) }
                    val isActionHiddenState = remember { mutableStateOf(isActionHidden) }
                    val onBoardingShownState = remember { mutableStateOf(onBoardingShown) }
                    videoGroupDetails(
                        state = uiStateState.value,
                        showFloatingButton = isActionHiddenState.value.value,
                        isSelected = !onBoardingShownState.value.value,
                        onParticipationButtonClick = { item ->
                            isActionHiddenState.value.value = false
                            item.clickAction.execute.invoke()
                            MenuDialogFragment
                                .create(
                                    viewModelFactory = viewModelFactory,
                                    id = item.mediaGroupId.id,
                                ).apply {
                                    // Shows the floating button again once the menu closes,
                                    // undoing the false set at the start of the click.
                                    dismissListener = MenuDialogFragment.DismissListener { isActionHiddenState.value.value = true }
                                }.show(
                                    childFragmentManager,
                                    "renderMenuDialogFragment",
                                )
                        },
                        onFavoritePositionCalculated = { anchor -> anchorPosition.value = anchor },
                        onPrimaryButtonVisible = {
                            val videoGroupItem = (uiStateState.value.value as? VideosState.Videos)
                                ?.videoGroupItem
                            if (videoGroupItem != null) {
                                // Only acts when the current state is Videos with a non-null
                                // videoGroupItem; a Loading state makes this callback a no-op.
                                viewModel.selectVideoGroup(videoGroupItem)
                            }
                        },
                        onUpdateTabBarIndex = { index ->
                            viewModel.selectTab(index)
                            updateTabBarIndex(index)
                            val tabBarItems = (uiStateState.value.value as? VideosState.Videos)
                                ?.tabBarItems
                            if (tabBarItems != null) {
                                // The index must lie within tabBarItems, or this access throws.
                                // The view model and the activity's tab bar are both updated
                                // before the item's action runs.
                                tabBarItems[index].action.execute.invoke()
                            }
                        },
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The host activity must implement TabBarStateListener, or the cast throws.
        val screen = (activity as TabBarStateListener).getTabBarIndex()
        val states = viewModel.observeTab(screen)
        // Only the tab observed at the latest resume updates the state; an earlier one is removed.
        tabStates?.removeObservers(viewLifecycleOwner)
        tabStates = states
        // isActionHidden changes only for Videos states, so a Loading state keeps its last value.
        states.observeValues(viewLifecycleOwner) {
            uiState.value = it
            val value = uiState.value
            if (value is VideosState.Videos)
                isActionHidden.value = value.floatingButtonState is FloatingButtonState.Visible
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Featured and recommended events both end in the same snackbar.
        viewModel.observeFeatured().observeEvents(viewLifecycleOwner, ::showNotification)
        viewModel.observeRecommended().observeEvents(viewLifecycleOwner, ::showNotification)
        viewModel.observeItems().observeValues(viewLifecycleOwner, ::onHomeEvent)
        // Each count value is forwarded directly as the activity's tab bar index.
        viewModel.observeCount().observeValues(viewLifecycleOwner, ::updateTabBarIndex)
    }

    /**
     * Only FavoriteFromVideoGroupOnBoarding leads to any action; all other onboarding values are
     * ignored.
     */
    private fun onHomeEvent(value: OnBoarding) {
        when (value) {
            is OnBoarding.FavoriteFromVideoGroupOnBoarding -> showFavoritesOnBoarding(value.data)
            else -> {}
        }
    }

    private fun showFavoritesOnBoarding(value: OnBoardingData) {
        // Skips the dialog when the fragment is detached, since childFragmentManager would be
        // unusable. onBoardingShown is set before the anchor check, so the screen is marked
        // unselected even when no dialog follows.
        if (!isAdded) return
        onBoardingShown.value = true
        val position = anchorPosition.value ?: return
        // Anchor the onboarding on the positioned button: its offset, then its two size dimensions.
        val offset = position.positionInWindow()
        OnBoardingFragment.createFromTarget(
            viewModelFactory = viewModelFactory,
            target = OnBoardingFragment.DataView(
                offset.x.toInt() to offset.y.toInt(),
                position.size.width,
                position.size.height,
            ),
            onBoardingData = value,
        ).show(childFragmentManager, "renderFavoritesOnBoardingEvent")
    }

    private fun showNotification(value: NotificationItem) {
        val rootView = requireView()
        // Shows the snackbar with the activity's pageCount. If the item has a shareLink, the link
        // is also copied to the clipboard under LABEL_CLIPBOARD.
        NotificationSnackbar(rootView).show(value, requireActivity().pageCount)
        value.shareLink?.let { link ->
            context?.copyToClipboard(LABEL_CLIPBOARD, link)
        }
    }

    private fun updateTabBarIndex(index: Int) {
        (activity as TabBarStateListener).setTabBarIndex(index)
    }

    /**
     * Back navigation passes -1 as the tab bar index to the activity.
     */
    override fun onArrowBackPressed() = updateTabBarIndex(-1)

    private companion object {
        // Label attached to the clip when a notification's share link is copied.
        const val LABEL_CLIPBOARD = "deeplink"
    }
}
