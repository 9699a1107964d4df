/*
 * Shows the selected purpose's details in a dialog: its name, its description, an optional
 * read-more button, a consent switch, a legitimate-interest check box and a disclaimer. The model
 * is injected in onAttach. onCreateView keeps the dialog binding and its two row bindings, and
 * onDestroyView clears them. onViewCreated fills the views in a fixed order, and the disclaimer
 * comes last because it reads the visibility that the switch and check box steps set. Changing
 * either control writes the new value to the model and updates that row's status label.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * Purpose details view
 */
internal class PurposeDetailFragment2 : Fragment() {

    @Inject
    lateinit var model: PurposeListModel
    private var binding: DialogBinding? = null
    private var legitimateInterestBinding: CheckBoxItemBinding2? = null
    private var tvSwitchBinding: TvSwitchItemBinding2? = null

    override fun onAttach(context: Context) {
        // This fills model from the SDK component, and it has to run before onViewCreated reads
        // it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogBinding.inflate(inflater, container, false)
        this.binding = binding
        val root = binding.root
        // Both item bindings are the dialog layout's own rows.
        legitimateInterestBinding = binding.footerItem
        tvSwitchBinding = binding.switchItem
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the bindings are released here, and every bind
        // step null-checks them.
        binding = null
        legitimateInterestBinding = null
        tvSwitchBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPurposeSummary()
        bindPurposeDescription()
        bindReadMore()
        bindConsentToggle()
        bindLegitimateInterest()
        // bindDisclaimer must stay after bindConsentToggle and bindLegitimateInterest, because it
        // reads the GONE visibility those steps may set.
        bindDisclaimer()
    }

    private fun bindDisclaimer() {
        val textView = binding?.messageText ?: return

        // The disclaimer is hidden only when both rows are GONE. For example, opt-in mode hides
        // the check box, but a purpose whose consent is not essential keeps the switch row, so the
        // settings label still shows.
        val hideDisclaimer =
            (legitimateInterestBinding?.root?.visibility == View.GONE) &&
                    (tvSwitchBinding?.root?.visibility == View.GONE)

        if (hideDisclaimer) {
            textView.visibility = View.GONE
        } else {
            textView.text = model.getSettingsLabel()
            textView.visibility = View.VISIBLE
        }
    }

    private fun bindPurposeSummary() {
        binding?.actionText?.let { label ->
            val purpose = model.getSelectedPurposeData().value as Purpose?
            val title = purpose?.let { model.getPurposeName(it) }
            // A null purpose, a null name or a blank name all give false, so the label is hidden
            // and its old text is left as it is.
            val hasText = title?.isNotBlank() == true
            if (hasText) {
                label.text = title
            }
            label.visibility = if (hasText) View.VISIBLE else View.GONE
        }
    }

    private fun bindPurposeDescription() {
        binding?.titleText?.let { textView ->
            val purpose = model.getSelectedPurposeData().value as Purpose?
            val text = purpose?.let { model.getPurposeDescription(it) }
            val hasText = text?.isNotBlank() == true
            if (hasText) {
                textView.text = text
            }
            textView.visibility = if (hasText) View.VISIBLE else View.GONE
        }

    }

    private fun bindReadMore() {

        // Without a legal description, the button and its divider are both hidden and no listeners
        // are attached.
        if (!model.hasLegalDescription()) {
            binding?.let { binding ->

                binding.confirmButton.visibility = View.GONE
                binding.dividerView.visibility = View.GONE
            }
            return
        }

        binding?.confirmButton?.let { button ->
            button.text = model.getReadMoreLabel()
            button.visibility = View.VISIBLE
            button.setOnClickListener { onReadMoreClick(this, it) }
            // Releasing the D-pad right key opens the same additional info as a click does.
            button.setOnKeyListener { view, keyCode, keyEvent ->
                onReadMoreKey(
                    this,
                    view,
                    keyCode,
                    keyEvent
                )
            }
            binding?.dividerView?.visibility = View.VISIBLE
        }
    }

    private fun onReadMoreClick(fragment: PurposeDetailFragment2, view: View) {
        fragment.showAdditionalInfo()
    }

    private fun onReadMoreKey(
        fragment: PurposeDetailFragment2,
        view: View,
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean {
        fragment.apply {
            // Only the release of KEYCODE_DPAD_RIGHT is consumed. Every other key returns false,
            // so default key handling goes on.
            return if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_UP) {
                showAdditionalInfo()
                true
            } else {
                false
            }
        }
    }

    private fun showAdditionalInfo() {
        // PurposesFragment replaces the purpose container and the transaction goes on the back
        // stack, so Back returns to this detail view.
        requireActivity()
            .supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                AnimationResources.enterAnim,
                AnimationResources.exitAnim,
                AnimationResources.popEnterAnim,
                AnimationResources.popExitAnim
            )
            .replace(ContainerIds.purposeContainer, PurposesFragment())
            .addToBackStack("io.didomi.dialog.TV_PURPOSE_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    private fun bindConsentToggle() {
        val purpose = model.getSelectedPurposeData().value as Purpose?

        if (purpose == null || !purpose.isConsentNotEssential()) {
            binding?.switchItem?.root?.visibility = View.GONE
            return
        }

        val switchItemBinding = tvSwitchBinding ?: return

        val consentState = model.getConsentStateData().value as DidomiToggle.State?

        switchItemBinding.descriptionText.text = model.getPurposeActionText()
        switchItemBinding.titleText.text = if (consentState == DidomiToggle.State.ENABLED) {
            model.getConsentOnLabel()
        } else {
            model.getConsentOffLabel()
        }
        // The callback is removed before setChecked, so setting the initial state cannot reach
        // onCheckedChanged and write consent back to the model.
        switchItemBinding.tvSwitch.setCallback(null)
        switchItemBinding.tvSwitch.setChecked(consentState == DidomiToggle.State.ENABLED)
        switchItemBinding.tvSwitch.setCallback(object : DidomiTVSwitch.Callback {
            override fun onCheckedChanged(dtvs: DidomiTVSwitch, checked: Boolean) {
                model.setSelectedPurposeConsent(checked)
                switchItemBinding.titleText.text = if (checked) {
                    model.getConsentOnLabel()
                } else {
                    model.getConsentOffLabel()
                }
            }
        })
        // Row clicks are sent to the switch through callOnClick, so the whole row acts on the
        // switch.
        binding?.switchItem?.root?.setOnClickListener {
            onConsentSwitchClick(
                switchItemBinding.tvSwitch,
                it
            )
        }
    }

    private fun onConsentSwitchClick(tvSwitch: DidomiTVSwitch, view: View) {
        tvSwitch.callOnClick()
    }

    private fun bindLegitimateInterest() {
        val purpose = model.getSelectedPurposeData().value as Purpose?

        if (
            model.isOptIn() ||
            purpose == null || !purpose.isLegitimateInterestNotEssential()
        ) {
            binding?.footerItem?.root?.visibility = View.GONE
            return
        }

        val legIntCheckBox = legitimateInterestBinding ?: return

        legIntCheckBox.descriptionText.text = model.getObjectToLegitimateInterestLabel()
        // The box stands for objection, so it is checked when legitimate interest is not enabled.
        // For example, if isLegIntEnabled returns true, the box is unchecked and the title shows
        // the status-off label.
        legIntCheckBox.checkBox.isChecked =
            (purpose?.let { model.isLegIntEnabled(it) } == true).not()
        legIntCheckBox.titleText.text = if (legIntCheckBox.checkBox.isChecked) {
            model.getObjectToLegitimateInterestStatusOnLabel()
        } else {
            model.getObjectToLegitimateInterestStatusOffLabel()
        }
        legIntCheckBox.checkBox.setOnClickListener { onLegitimateInterestClick(legIntCheckBox, this, it) }

        binding?.footerItem?.root?.setOnClickListener {
            onLegitimateRowClick(
                legIntCheckBox,
                it
            )
        }
    }

    private fun onLegitimateRowClick(legIntCheckBox: CheckBoxItemBinding2, it: View) {
        // callOnClick runs only the box's click listener, and that listener flips the box, updates
        // the model and sets the title.
        legIntCheckBox.checkBox.callOnClick()
    }

    private fun onLegitimateInterestClick(
        legIntCheckBox: CheckBoxItemBinding2,
        fragment: PurposeDetailFragment2,
        view: View
    ) {
        fragment.apply {
            legIntCheckBox.checkBox.isChecked = (legIntCheckBox.checkBox.isChecked).not()
            model.setSelectedPurposeLegInt(legIntCheckBox.checkBox.isChecked)
            legIntCheckBox.titleText.text = if (legIntCheckBox.checkBox.isChecked) {
                model.getObjectToLegitimateInterestStatusOnLabel()
            } else {
                model.getObjectToLegitimateInterestStatusOffLabel()
            }
        }
    }

    companion object
}
