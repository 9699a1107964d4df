/*
 * Debug settings screen. onViewCreated attaches the features adapter and the kill button once,
 * then observes two view model streams. Each DebugSettings.Data emission rebinds every control
 * from that state, and Hidden leaves the view as it is. The title stream only sets the
 * currentTimer text. Every binder goes through binding?.run, so it does nothing when binding is
 * null.
 */
package fr.telrobex.kids.configuration

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.features.FeatureAdapter
import app.viewmodel.ListViewModel
import app.ui.createVerticalLayoutManager
import app.ui.enableNestedScrolling
import app.ui.util.observeValues
import app.ui.util.setThrottledClickListener
import fr.telrobex.kids.android_common_resources.utils.ForceKillException
import ui.base.BindingFragment
import app.binding.ConfigurationBinding
import ui.debugmenu.DebugSettings
import ui.debugmenu.DebugMenuItem
import ui.debugmenu.FeatureItem
import ui.model.ActionButton

class ConfigurationFragment(viewModelFactory: ViewModelProvider.Factory) : BindingFragment<ConfigurationBinding>(ConfigurationBinding::inflate) {

    /**
     * Built lazily from the constructor's factory on first access, which happens in onViewCreated.
     */
    private val viewModel by viewModels<ListViewModel> { viewModelFactory }

    /**
     * One adapter lives for the fragment's whole life. setupFeaturesList attaches it to the list,
     * and each render replaces its content through submitFeatures.
     */
    private val featuresAdapter: FeatureAdapter = FeatureAdapter()

    private fun bindFakeProgressesButton(fakeProgressesAsConsumptionsAction: ActionButton) {
        binding?.run {
            fakeConsumptionsButton.setThrottledClickListener {
                fakeProgressesAsConsumptionsAction.execute()
            }
        }
    }

    private fun bindDebugSwitch(isChecked: Boolean, action: ActionButton) {
        binding?.run {
            fakeExpirationsSwitch.isChecked = isChecked
            // The state value is assigned before this listener is set. The listener ignores the
            // checked value, so a toggle in either direction runs execute.
            fakeExpirationsSwitch.setOnCheckedChangeListener { button, z ->
                action.invokeConsentAction(button, z)
            }
        }
    }

    private fun bindTwoSwitches(isChecked: Boolean, action: ActionButton) {
        binding?.run {
            // A no-op listener is put in place before the assignment below, so setting isChecked
            // does not run the action kept from an earlier render. For example, if the last render
            // left the switch unchecked and the new state is true, the old listener would
            // otherwise execute when the value changes.
            imageFailModeSwitch.setOnCheckedChangeListener { button, z -> ignoreCheckedChange(button, z) }
            imageFailModeSwitch.isChecked = isChecked
            imageFailModeSwitch.setOnCheckedChangeListener { button, z -> action.invokeSwitchAction(button, z) }
        }
    }

    private fun bindKillAppButton() {
        binding?.run {
            killAppButton.setThrottledClickListener {
                // The exception leaves the click callback on the main thread. Nothing in this
                // class catches it.
                throw ForceKillException()
            }
        }
    }

    private fun bindResetAgeButton(resetAgeAction: ActionButton) {
        binding?.run {
            resetAge.setThrottledClickListener {
                resetAgeAction.execute()
            }
        }
    }

    private fun bindResetOnboardingButton(resetOnboardingAction: ActionButton) {
        binding?.run {
            resetOnBoarding.setThrottledClickListener {
                resetOnboardingAction.execute()
            }
        }
    }

    private fun bindDownloadErrorsButton(startDownloadErrorsViewerAction: ActionButton) {
        binding?.run {
            startDownloadErrorsViewer.setThrottledClickListener {
                startDownloadErrorsViewerAction.execute()
            }
        }
    }

    private fun bindLogViewerButton(startLogViewerAction: ActionButton) {
        binding?.run {
            startLogViewer.setThrottledClickListener {
                startLogViewerAction.execute()
            }
        }
    }

    private fun bindDebugInfoButton(viewDebugInfoAction: ActionButton) {
        binding?.run {
            viewDebugInfo.setThrottledClickListener {
                viewDebugInfoAction.execute()
            }
        }
    }

    private fun setupFeaturesList() {
        binding?.run {
            featuresRecyclerView.layoutManager = createVerticalLayoutManager()
            featuresRecyclerView.adapter = featuresAdapter
            featuresRecyclerView.enableNestedScrolling()
        }
    }

    /**
     * The when expression must be exhaustive. The Hidden branch is empty, so controls keep
     * whatever the last Data state bound.
     */
    private fun render(viewState: DebugSettings) = when (viewState) {
        is DebugSettings.Data -> renderViewState(viewState)
        DebugSettings.Hidden -> {}
    }

    /**
     * Rebinds all controls on every Data emission. Listeners are replaced each time, so each one
     * runs the action from the most recent state.
     */
    private fun renderViewState(state: DebugSettings.Data) {
        bindFakeProgressesButton(state.fakeProgressesAsConsumptionsAction)
        bindConfigurations(
            listOf(state.prodConfiguration, state.preProdConfiguration),
            state.selectedConfiguration
        )
        bindResetOnboardingButton(state.resetOnboardingAction)
        bindConsent(state.consent, state.resetConsentAction)
        bindResetAgeButton(state.resetAgeAction)
        bindShortTimingsSwitch(
            state.enableShortTimingsAction,
            state.enableShortTimings
        )
        bindLogViewerButton(state.startLogViewerAction)
        bindDebugInfoButton(state.viewDebugInfoAction)
        bindDownloadErrorsButton(state.startDownloadErrorsViewerAction)
        bindDebugSwitch(state.expireFullSeenVideos, state.expireFullSeenVideosAction)
        bindTwoSwitches(state.enableImageFail, state.enableImageFailAction)
        submitFeatures(state.features)
    }

    private fun bindConfigurations(
        configurations: List<DebugMenuItem>,
        selectedItem: DebugMenuItem,
    ) {
        binding?.run {
            // The listener is set before the adapter and the selection. A selection that the
            // spinner reports after this point runs that entry's action.
            boSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // position indexes the same list whose names fill the adapter, so positions
                    // line up: 0 is prod and 1 is preprod.
                    configurations[position].action.execute()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                configurations.map { it.name }
            )
            boSpinner.adapter = adapter
            // indexOf matches with equals. If selectedItem is in neither entry, -1 is passed as it
            // is.
            boSpinner.setSelection(configurations.indexOf(selectedItem))
        }
    }

    private fun bindConsent(consent: String, resetConsentAction: ActionButton) {
        binding?.run {
            consentResume.text = consent
            resetConsent.setThrottledClickListener {
                resetConsentAction.execute()
            }
        }
    }

    private fun bindShortTimingsSwitch(
        enableShortTimingsAction: ActionButton,
        isChecked: Boolean
    ) {
        binding?.run {
            // The previous listener is detached first, so assigning the new state does not fire
            // the action from an earlier render.
            enableShortTimings.setOnCheckedChangeListener(null)
            enableShortTimings.isChecked = isChecked
            enableShortTimings.setOnCheckedChangeListener { button, z ->
                enableShortTimingsAction.invokeShortTimingsAction(button, z)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFeaturesList()
        bindKillAppButton()
        // Observation is tied to the view lifecycle. setupFeaturesList runs above, so the adapter
        // is attached before the first render submits features.
        viewModel.observeItems().observeValues(viewLifecycleOwner, ::render)
        viewModel.observeTitle().observeValues(viewLifecycleOwner, ::setCurrentTimer)
    }

    /**
     * The button and the checked value are ignored, and only execute runs. The two other extension
     * helpers below do the same.
     */
    private fun ActionButton.invokeConsentAction(button: CompoundButton, z: Boolean) {
        execute()
    }

    private fun submitFeatures(list: List<FeatureItem>) {
        featuresAdapter.setFeatures(list)
    }

    /**
     * Placeholder listener used by bindTwoSwitches while the checked state is being set.
     */
    private fun ignoreCheckedChange(button: CompoundButton, z: Boolean) {}

    private fun ActionButton.invokeSwitchAction(button: CompoundButton, z: Boolean) {
        execute()
    }

    private fun setCurrentTimer(event: String) {
        // The safe calls make this a no-op when the binding is null.
        binding?.currentTimer?.text = event
    }

    private fun ActionButton.invokeShortTimingsAction(button: CompoundButton, z: Boolean) {
        execute()
    }

}
