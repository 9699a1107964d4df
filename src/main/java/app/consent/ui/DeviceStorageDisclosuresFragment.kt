/*
 * Shows one device-storage disclosure at a time in two text switchers and lets a D-pad user page
 * left and right through the list. The selection lives in disclosuresModel. A key press moves that
 * selection, applies the same step to model.actionIndex, sets slide animations for the direction,
 * and calls refreshContent to redraw the arrows and both switchers. The binding exists only
 * between onCreateView and onDestroyView, so later accesses go through null checks. Both models
 * are lateinit and must be injected in onAttach before onViewCreated reads them.
 */
package app.consent.ui

import android.animation.LayoutTransition
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.Didomi
import fr.telrobex.zouzous.R

internal class DeviceStorageDisclosuresFragment : Fragment() {

    /**
     * Injection fills the lateinit models, which must be set before onViewCreated reads
     * disclosuresModel.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    /**
     * Both are assigned by the injector, not by this class; reading either one before injection
     * throws UninitializedPropertyAccessException.
     */
    lateinit var model: VendorDetailViewModel
    lateinit var disclosuresModel: DeviceStorageDetails

    /**
     * Non-null only while the fragment's view exists.
     */
    private var binding: SwitcherLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwitcherLayoutBinding.inflate(layoutInflater, parent, false)
        // binding was assigned on the line above, so the !! cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The key listener is cleared and the binding dropped so that this fragment holds no
        // reference to the destroyed view tree.
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            scrollView.setOnKeyListener(keyListener)

            // The factories supply the TextViews each switcher alternates between; they must be
            // set before refreshContent makes the first setText call.
            firstSwitcher.setFactory { createIncomingView() }
            secondSwitcher.setFactory { createOutgoingView() }

            // CHANGING animates the container's size changes when the shown texts change length.
            listContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            label.text = disclosuresModel.nameLabel
        }

        refreshContent()
    }

    /**
     * Only key releases of left and right are handled. Both directions consume the event even at
     * the ends of the list; any other key returns false so it is passed on.
     */
    private fun onKeyEvent(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
            // Steps back only from an index above 0; at index 0 the press is consumed but nothing
            // changes. actionIndex moves in step with the selection.
            if (disclosuresModel.getSelectedIndex() > 0) {
                disclosuresModel.selectPrevious()
                model.actionIndex = model.actionIndex - 1
                binding?.apply {
                    // On a left press the new text enters from the left and the old text leaves to
                    // the right, the mirror of the right-arrow case.
                    secondSwitcher.setInAnimation(secondSwitcher.context, R.anim.consent_slide_in_left)
                    secondSwitcher.setOutAnimation(secondSwitcher.context, R.anim.consent_slide_out_right)
                    firstSwitcher.setInAnimation(firstSwitcher.context, R.anim.consent_slide_in_left)
                    firstSwitcher.setOutAnimation(firstSwitcher.context, R.anim.consent_slide_out_right)
                }
                refreshContent()
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            // A null disclosure list consumes the key without moving. Otherwise the index stays
            // below size - 1; with 3 disclosures, for example, the selection stops at index 2.
            val size = disclosuresModel.disclosures()?.size ?: return true
            if (disclosuresModel.getSelectedIndex() < size - 1) {
                disclosuresModel.selectNext()
                model.actionIndex = model.actionIndex + 1
                binding?.apply {
                    secondSwitcher.setInAnimation(secondSwitcher.context, R.anim.consent_slide_in_right)
                    secondSwitcher.setOutAnimation(secondSwitcher.context, R.anim.consent_slide_out_left)
                    firstSwitcher.setInAnimation(firstSwitcher.context, R.anim.consent_slide_in_right)
                    firstSwitcher.setOutAnimation(firstSwitcher.context, R.anim.consent_slide_out_left)
                }
                refreshContent()
            }
            return true
        }
        return false
    }

    private fun createIncomingView(): TextView {
        return TextView(requireContext()).apply {
            // The one-argument setTextAppearance exists from API 23 (M); older versions need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.ConsentTvDisclosureText)
            } else {
                setTextAppearance(requireContext(), R.style.ConsentTvDisclosureText)
            }
        }
    }

    /**
     * Supplies the title style used by secondSwitcher, which shows deviceStorageTitle;
     * createIncomingView gives firstSwitcher the disclosure-text style.
     */
    private fun createOutgoingView(): TextView {
        return TextView(requireContext()).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.ConsentTvDisclosureTitle)
            } else {
                setTextAppearance(requireContext(), R.style.ConsentTvDisclosureTitle)
            }
        }
    }

    private fun updateArrowVisibility() {
        val binding = binding ?: return
        // A null list counts as 0. With 0 or 1 entries both arrows are hidden; at the first index
        // only the right arrow shows, at the last only the left, and in between both. For example,
        // size 3 at index 1 shows both.
        val size = disclosuresModel.disclosures()?.size ?: 0
        when {
            size in 0..1 -> {
                // No need to display arrows when not enough disclosures
                binding.leftIcon.visibility = View.INVISIBLE
                binding.rightIcon.visibility = View.INVISIBLE
            }
            disclosuresModel.getSelectedIndex() == 0 -> {
                binding.rightIcon.visibility = View.VISIBLE
                binding.leftIcon.visibility = View.INVISIBLE
            }
            disclosuresModel.getSelectedIndex() == size - 1 -> {
                binding.rightIcon.visibility = View.INVISIBLE
                binding.leftIcon.visibility = View.VISIBLE
            }
            else -> {
                binding.rightIcon.visibility = View.VISIBLE
                binding.leftIcon.visibility = View.VISIBLE
            }
        }
    }

    private fun refreshContent() {
        // Redraws the arrows, then the disclosure text, then the title, each from the model's
        // current selection.
        updateArrowVisibility()
        updateDisclosureText()
        updateDescriptionText()
    }

    private fun updateDisclosureText() {
        // No need to refresh this if there's no disclosure selected
        val deviceStorageDisclosure = disclosuresModel.selectedDisclosure ?: return

        val text = disclosuresModel.describe(deviceStorageDisclosure)

        binding?.firstSwitcher?.setText(text)
    }

    private fun updateDescriptionText() {
        // The title is set on every refresh, whether or not a disclosure is selected.
        binding?.secondSwitcher?.setText(disclosuresModel.deviceStorageTitle())
    }

    /**
     * Created with the fragment and bound to this instance's onKeyEvent; attached in onViewCreated
     * and removed in onDestroyView.
     */
    private val keyListener = View.OnKeyListener(this::onKeyEvent)

    companion object
}
