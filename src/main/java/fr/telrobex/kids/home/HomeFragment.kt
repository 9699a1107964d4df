/*
 * A home screen that renders view-model content in a RecyclerView and opens onboarding overlays.
 * It observes two streams tied to the view lifecycle: home states, which drive a loader and render
 * content, and onboarding events, which show an OnBoardingFragment anchored to a view. The section
 * adapter is created lazily on the first Data state and kept in a field across view recreations,
 * so each new view reattaches it and restores its state.
 */
package fr.telrobex.kids.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.HomeBinding
import fr.telrobex.kids.main.OnBoardingViewListener
import app.home.Home
import app.home.HomeState
import app.home.KidsAgeGroup
import app.onboarding2.OnBoardingData
import app.onboarding2.OnBoarding
import ui.model.Slider
import app.onboarding.OnBoardingFragment
import app.home3.FormattedItem
import app.home3.FormattedItemsMapper
import app.home3.HomeAdapter
import app.home3.HomeAdapter2
import app.home3.HomeSectionContract
import app.home3.HomeSliderAdapter
import app.ui.ScreenSize
import app.ui.createVerticalLayoutManager
import app.ui.getScreenSize
import app.ui.util.Refreshable
import app.ui.util.observeValues
import app.viewmodel.FavoriteViewModel

class HomeFragment(private val viewModelFactory: ViewModelProvider.Factory) :
    BindingFragment<HomeBinding>(HomeBinding::inflate), Refreshable {

    private val viewModel: FavoriteViewModel by viewModels { viewModelFactory }
    /**
     * Null until the first HomeState.Data. It is not reset in onDestroyView, so a recreated view
     * reuses the same instance.
     */
    private var adapter: HomeSectionContract? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // This empties the adapter but keeps the instance, so the field stays non-null for the
        // next view.
        adapter?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        adapter?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the layout manager must be set and any surviving adapter reattached
        // before its state is restored and before new states arrive.
        setupLayoutManager()
        restoreState(savedInstanceState)
        observeSliders()
        fetchContent()
        viewModel.observeStart().observeValues(viewLifecycleOwner, ::onStateChange)
    }

    private fun restoreState(bundle: Bundle?) {
        // This only reaches an adapter kept from an earlier view. On a fresh fragment the field is
        // still null, so the bundle is ignored.
        adapter?.restoreState(bundle)
    }

    private fun scrollToTop() {
        binding?.homeRecycler?.scrollToPosition(0)
    }

    private fun mapSliders(sliders: List<Slider>, context: KidsAgeGroup): List<FormattedItem> {
        return FormattedItemsMapper.format(sliders, resources, context)
    }

    private fun renderContent(content: Home) {
        // The presentation context of the first Home fixes the adapter type. Later Home values
        // with another age group still go to this same adapter.
        val adapter = this.adapter ?: run {
            val context = content.presentationContext

            // Create adapter this way, we're sure it is not null and not need Nullsafe operators
            val newAdapter = createAdapter(context, getScreenSize(resources))

            // If there is no binding, the adapter is stored without being attached.
            // setupLayoutManager attaches it when the next view is created.
            binding?.homeRecycler?.let { newAdapter.attachTo(it) }

            this.adapter = newAdapter
            newAdapter
        }
        adapter.setHome(content)
    }

    private fun setupLayoutManager() {
        binding?.homeRecycler?.apply {
            layoutManager = createVerticalLayoutManager()
            this@HomeFragment.adapter?.attachTo(this)
        }
    }

    // The adapter is chosen once, from the age group and the screen size
    private fun createAdapter(
        ageGroup: KidsAgeGroup,
        screenSizeVariant: ScreenSize
    ): HomeSectionContract = when (ageGroup) {
        // For example, Preschool on a Small screen gives HomeAdapter2, and Preschool on Medium or
        // Big gives HomeSliderAdapter. Kids and Tweens get HomeAdapter whatever the screen size.
        KidsAgeGroup.Preschool -> when (screenSizeVariant) {
            ScreenSize.Small -> HomeAdapter2 { sliders -> mapSliders(sliders, ageGroup) }
            ScreenSize.Medium,
            ScreenSize.Big -> HomeSliderAdapter { sliders -> mapSliders(sliders, ageGroup) }
        }
        KidsAgeGroup.Kids,
        KidsAgeGroup.Tweens -> HomeAdapter(resources)
    }

    private fun onHomeEvent(event: OnBoarding) {
        // FavoriteFromVideoGroupOnBoarding events are deliberately ignored here.
        when (event) {
            is OnBoarding.FavoriteOnBoarding -> showFavoritesOnBoarding(event.data)
            is OnBoarding.PodcastOnBoarding -> showPodcastOnBoarding(event.data)
            is OnBoarding.FavoriteFromVideoGroupOnBoarding -> Unit
        }
    }

    private fun onStateChange(state: HomeState) {
        // initLoader runs on every state, before the loader is started or stopped.
        initLoader()
        when (state) {
            HomeState.Idle -> startLoader()
            is HomeState.Data -> {
                stopLoader()
                renderContent(state.home)
            }
        }
    }

    private fun showFavoritesOnBoarding(data: OnBoardingData) {
        // Posting defers the lookup until after pending layout, when the tagged view may exist.
        // isAdded skips the work if the fragment was detached in the meantime, and a missing tag
        // skips it silently.
        binding?.homeRecycler?.post {
            if (isAdded) {
                val target =
                    view?.findViewWithTag<View>("favorites_home_on_boarding") ?: return@post
                OnBoardingFragment.create(
                    viewModelFactory = viewModelFactory,
                    target = target,
                    onBoardingData = data
                ).show(parentFragmentManager, "renderFavoritesOnBoardingEvent")
            }
        }
    }

    private fun showPodcastOnBoarding(data: OnBoardingData) {
        binding?.homeRecycler?.post {
            if (isAdded) {
                // The host activity must implement OnBoardingViewListener, or this cast throws
                // ClassCastException.
                val target = (requireActivity() as OnBoardingViewListener).getOnBoardingView()
                OnBoardingFragment.create(
                    viewModelFactory = viewModelFactory,
                    target = target,
                    onBoardingData = data
                ).show(parentFragmentManager, "renderPodcastOnBoardingEvent")
            }
        }
    }

    /**
     * Refreshing only scrolls the list back to the top. It does not reload content.
     */
    override fun refresh() {
        scrollToTop()
    }

    private fun observeSliders() {
        viewModel.observeDetails().observeValues(viewLifecycleOwner, ::onHomeEvent)
    }

    private fun fetchContent() {
        viewModel.clear()
    }
}
