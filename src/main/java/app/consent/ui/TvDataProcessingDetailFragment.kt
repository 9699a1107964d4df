/*
 * Shows one data-processing purpose on a TV screen and lets the D-pad's left and right keys step
 * through the sorted purposes. newInstance puts the item in the arguments, and onAttach injects
 * the two models. onViewCreated copies the item into model.selectedItem, installs the key listener
 * and the switcher factories, then draws through refreshUi. A move asks purposesModel to shift its
 * focus, sets directional animations on both switchers, copies the focused purpose into
 * model.selectedItem and redraws the title, description and arrows. The binding is state shared by
 * every method and exists only while the view does.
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

/**
 *  Fragment that displays view to carousel the different data processing
 */
internal class TvDataProcessingDetailFragment : Fragment() {

    /**
     * Supplies the texts drawn here. Its selectedItem decides which purpose the title and
     * description show.
     */
    lateinit var model: AdditionalDataProcessingViewModel

    /**
     * Owns the sorted purpose list and the focused index. Its move methods return false when focus
     * can't move, and no animation or redraw follows then.
     */
    lateinit var purposesModel: PurposeListModel
    /**
     * Non-null only from onCreateView to onDestroyView. Every use goes through ?. or an early
     * return, so a key event that arrives after the view is gone changes nothing on screen.
     */
    private var binding: SwitcherPanelBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit models are set before any later
        // callback reads them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SwitcherPanelBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the key listener, whose lambda captures this fragment, before the binding is
        // dropped.
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get the DataProcessing object from the arguments
        val dataProcessing = arguments?.getParcelable<DescriptiveItem>(ARGUMENT_KEY)
            ?: throw Throwable("DataProcessing is invalid")
        model.selectedItem = dataProcessing

        // Key listener used to change purpose description when the user pressed the arrow keys.
        binding?.scrollView?.setOnKeyListener { _, keyCode, event ->
            when {
                // Each press acts once, on key release. The ACTION_DOWN event falls to the else
                // branch and is left unconsumed. When moveToPreviousPurpose returns false, the
                // release is still consumed but nothing changes.
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP -> {
                    if (purposesModel.moveToPreviousPurpose()) {
                        // Animations are set before onPurposeChanged changes the text, so the
                        // transition follows the direction of travel.
                        binding?.objectForCopy?.let { switcher ->
                            switcher.setInAnimation(switcher.context, AnimationResources.PREVIOUS_IN)
                            switcher.setOutAnimation(switcher.context, AnimationResources.PREVIOUS_OUT)
                        }
                        binding?.access?.let { switcher ->
                            switcher.setInAnimation(switcher.context, AnimationResources.PREVIOUS_IN)
                            switcher.setOutAnimation(switcher.context, AnimationResources.PREVIOUS_OUT)
                        }

                        // Runs after the animations are set, so the setText calls made by
                        // refreshUi play them.
                        onPurposeChanged()
                    }
                    true
                }

                // Forward counterpart of the left branch, with the same rules for key release and
                // for a move that fails.
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                    if (purposesModel.moveToNextPurpose()) {
                        // Mirrors the left case with the forward animations.
                        binding?.objectForCopy?.let { switcher ->
                            switcher.setInAnimation(switcher.context, AnimationResources.NEXT_IN)
                            switcher.setOutAnimation(switcher.context, AnimationResources.NEXT_OUT)
                        }
                        binding?.access?.let { switcher ->
                            switcher.setInAnimation(switcher.context, AnimationResources.NEXT_IN)
                            switcher.setOutAnimation(switcher.context, AnimationResources.NEXT_OUT)
                        }

                        onPurposeChanged()
                    }
                    true
                }

                else -> false
            }
        }

        // Factories must be set before refreshUi calls setText, since each switcher builds its
        // views from them.
        binding?.access?.setFactory { createDescriptionView() }
        binding?.objectForCopy?.setFactory { createTitleView() }

        // Animates the container's height when the switched text changes size.
        binding?.scrollViewLayout?.let { it.layoutTransition.enableTransitionType(LayoutTransition.CHANGING) }

        // Set once per view and not touched by onPurposeChanged, so it stays the same while the
        // purposes change below it.
        binding?.titleView?.text = model.getAdditionalDataProcessing()

        // First draw, which uses the item from the arguments as the selected purpose.
        refreshUi()
    }

    /**
     * Called by the switcher's factory. A ViewSwitcher asks its factory for two views, which it
     * swaps between on each setText.
     */
    private fun createTitleView(): View {
        val textView = TextView(context)
        // setTextAppearance(int) exists only from API 23. Older devices use the deprecated context
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(TextAppearanceIds.TITLE)
        } else {
            @Suppress("DEPRECATION")
            textView.setTextAppearance(context, TextAppearanceIds.TITLE)
        }
        return textView
    }

    /**
     * Same as createTitleView, but with the description style, for the access switcher.
     */
    private fun createDescriptionView(): View {
        val textView = TextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(TextAppearanceIds.DESCRIPTION)
        } else {
            @Suppress("DEPRECATION")
            textView.setTextAppearance(context, TextAppearanceIds.DESCRIPTION)
        }
        return textView
    }

    private fun refreshUi() {
        updateTitle()
        updateDescription()
        updateArrows()
    }

    /**
     * Called only after a successful move, so focusedIndex already names the new purpose.
     */
    private fun onPurposeChanged() {
        val purposes = purposesModel.getSortedDataProcessingList()
        val index = purposesModel.focusedIndex
        if (index in 0..purposes.size) {
            // Syncs the selected item with the newly focused purpose before redrawing.
            model.selectedItem = purposes[index]
        }
        // Redraws even when the selected item was not replaced, so the arrows always follow the
        // new focus.
        refreshUi()
    }

    private fun updateTitle() {
        binding?.objectForCopy?.setText(model.getSelectedName())
    }

    private fun updateDescription() {
        // Example: description "Ads" with legal text "L" gives "Ads\nL". An empty description
        // gives just "L".
        val description = model.getDescription3()
        // The newline separates description from legal text only when the description is not
        // blank. An empty description shows the legal text alone.
        val text = "$description${"\n".takeIf { description.isNotBlank() }.orEmpty()}"
        val legal = model.getLegalDescription()
        binding?.access?.setText(text + legal)
    }

    private fun updateArrows() {
        // Returns early once the view is destroyed, because the arrows live in the binding.
        val binding = this.binding ?: return
        // The list is fetched again here instead of being cached, so the arrows follow the model's
        // current list.
        val count = purposesModel.getSortedDataProcessingList().count()

        // With zero or one purpose there is nowhere to move, so both arrows are hidden.
        if (count in 0..1) {
            binding.accessArrow.visibility = View.INVISIBLE
            binding.objectForCopyArrow.visibility = View.INVISIBLE
        } else {
            // An arrow shows only where another purpose lies in that direction. The first index
            // hides left, the last hides right.
            when (purposesModel.focusedIndex) {
                // Example with 3 purposes: index 0 shows only objectForCopyArrow, index 2 only
                // accessArrow, and index 1 both.
                0 -> {
                    binding.objectForCopyArrow.visibility = View.VISIBLE
                    binding.accessArrow.visibility = View.INVISIBLE
                }
                count - 1 -> {
                    binding.objectForCopyArrow.visibility = View.INVISIBLE
                    binding.accessArrow.visibility = View.VISIBLE
                }
                else -> {
                    binding.objectForCopyArrow.visibility = View.VISIBLE
                    binding.accessArrow.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {

        /**
         * The single key that newInstance writes and onViewCreated reads.
         */
        private const val ARGUMENT_KEY = "data_processing"

        /**
         * Creates a new instance of [TvDataProcessingDetailFragment]
         */
        fun newInstance(dataProcessing: DescriptiveItem): TvDataProcessingDetailFragment {
            // Put the data processing into the fragment arguments
            val arguments = Bundle()
            // The item travels in the arguments bundle so it survives fragment recreation.
            arguments.putParcelable(ARGUMENT_KEY, dataProcessing)

            // Return the new fragment
            val fragment = TvDataProcessingDetailFragment()
            // Arguments are set before the fragment is added to any manager.
            fragment.arguments = arguments
            return fragment
        }
    }
}
