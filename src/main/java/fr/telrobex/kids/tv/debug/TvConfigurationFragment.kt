/*
 * Shows a configuration screen: each Content state from ConfigurationViewModel sets the title and
 * ties buttons and toggles to the Action callbacks that state carries. The layout is inflated by
 * the base Fragment from the id passed to its constructor, and the binding lives only between
 * onCreateView and onDestroyView. Rendering starts in onResume, once the view exists. The toggles
 * are updated with their listener detached, then given the action again. Loading changes nothing
 * on screen.
 */
package fr.telrobex.kids.tv.debug

import action.Action

import configuration.Configuration
import configuration.ConfigurationViewState

import databinding.FragmentTvConfigurationBinding

import extensions.observe
import extensions.setOneClickThrottledSafeClickListener

import viewmodel.ConfigurationViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import fr.telrobex.kids.android_common_resources.utils.ForceKillException
import fr.telrobex.kids.tv.R

class TvConfigurationFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment(R.layout.fragment_tv_configuration) {
    /**
     * Non-null only between onCreateView and onDestroyView, so every render helper reads it
     * through binding?.let and does nothing outside that window.
     */
    private var binding: FragmentTvConfigurationBinding? = null
    /**
     * Built lazily from the injected factory the first time it is read, which is in onResume.
     */
    private val viewModel: ConfigurationViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = super
        .onCreateView(inflater, container, savedInstanceState)
        ?.also { view ->
            binding = FragmentTvConfigurationBinding.bind(view)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed keeps the fragment, which outlives its
        // view, from holding the old view hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The view lifecycle owner is passed, not the fragment, so observation is scoped to the
        // current view.
        observe(viewModel.viewState, viewLifecycleOwner) { render(it) }
    }

    private fun render(viewState: ConfigurationViewState) {
        when (viewState) {
            is ConfigurationViewState.Content -> {
                renderContent(viewState)
                return
            }

            // The last rendered content stays on screen while loading.
            ConfigurationViewState.Loading -> Unit
        }
    }

    /**
     * Every Content render sets all listeners again, so clicks always call the actions of the
     * newest state.
     */
    private fun renderContent(viewState: ConfigurationViewState.Content) {
        renderTitle(viewState)
        renderFirstActionButton(viewState.firstAction)
        renderFirstToggle(viewState.firstToggleChecked, viewState.firstToggleAction)
        renderSecondToggle(viewState.secondToggleChecked, viewState.secondToggleAction)
        renderSecondActionButton(viewState.secondAction)
        renderPreProdToggle(viewState.preProdConfiguration, viewState.prodConfiguration, viewState.selectedConfiguration)
        renderKillAppButton()
        renderThirdActionButton(viewState.thirdAction)
    }

    private fun renderFirstActionButton(action: Action) {
        binding?.let { binding ->
            binding.firstActionButton.setOnClickListener { action.callback() }
        }
    }

    private fun renderTitle(viewState: ConfigurationViewState.Content) {
        binding?.let { binding ->
            binding.titleText.text = viewState.title
        }
    }

    private fun renderFirstToggle(
        isChecked: Boolean,
        action: Action,
    ) {
        binding?.let { binding ->
            binding.firstToggle.apply {
                // Detach the listener while syncing the state so the action is not triggered
                setOnCheckedChangeListener { _, _ -> }
                setChecked(isChecked)
                // The callback receives no checked value; it runs on any user change and leaves
                // the new state to the view model.
                setOnCheckedChangeListener { _, _ -> action.callback() }
            }
        }
    }

    private fun renderKillAppButton() {
        // The button ends the app by throwing ForceKillException out of its click handler.
        binding?.let { binding ->
            binding.killAppButton.setOneClickThrottledSafeClickListener(action = { throw ForceKillException() })
        }
    }

    private fun renderSecondActionButton(action: Action) {
        binding?.let { binding ->
            binding.secondActionButton.setOnClickListener { action.callback() }
        }
    }

    private fun renderSecondToggle(
        isChecked: Boolean,
        action: Action,
    ) {
        binding?.let { binding ->
            binding.secondToggle.apply {
                // Detach the listener while syncing the state so the action is not triggered
                setOnCheckedChangeListener { _, _ -> }
                setChecked(isChecked)
                setOnCheckedChangeListener { _, _ -> action.callback() }
            }
        }
    }

    private fun renderPreProdToggle(
        preProdConfiguration: Configuration.PreProd,
        prodConfiguration: Configuration.Prod,
        selectedConfiguration: Configuration,
    ) {
        binding?.let { binding ->
            binding.configurationSwitch.apply {
                // Detach the listener while syncing the state so the action is not triggered
                setOnCheckedChangeListener { _, _ -> }
                // On means Prod and off means PreProd, and each side shows that configuration's
                // label.
                textOn = prodConfiguration.label
                textOff = preProdConfiguration.label
                isChecked = selectedConfiguration is Configuration.Prod
                // The target is whichever of the two configurations differs from the one selected
                // at render time. For example, if PreProd was selected, flipping the switch runs
                // Prod's action. The switch's own checked value is not read.
                setOnCheckedChangeListener { _, _ ->
                    listOf(preProdConfiguration, prodConfiguration)
                        .first { configuration -> configuration != selectedConfiguration }
                        .action
                        .callback
                        .invoke()
                }
            }
        }
    }

    private fun renderThirdActionButton(action: Action) {
        binding?.let { binding ->
            binding.thirdActionButton.setOnClickListener { action.callback() }
        }
    }
}
