/*
 * Lists the vendor legal items for one legal type in a vertical RecyclerView. newInstance stores
 * the type's name in the arguments, and getLegalType reads it back, defaulting to CONSENT.
 * onViewCreated attaches the adapter, layout manager, item decoration and a D-pad key listener,
 * and onDestroyView detaches them before dropping the binding.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.CenterLayoutManager

/**
 * Fragment of the "Vendors" page in the TV notice
 */
internal class TvVendorsFragment : Fragment() {

    /**
     * Set only by the injection in onAttach, before any view callback reads it.
     */
    lateinit var model: VendorDetailViewModel
    private var binding: RecyclerBinding? = null

    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = RecyclerBinding.inflate(layoutInflater, container, false)
        binding = localBinding
        return localBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the adapter, the layout manager and the key listener releases what they hold
        // while the fragment instance outlives its view.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
            setOnKeyListener(null)
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.apply {
            adapter = TvVendorInfoAdapter(model.getLegalItems(getLegalType()))
            itemAnimator = null
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            // The decoration receives a predicate that is true for positions whose adapter reports
            // view type 1.
            addItemDecoration(ListItemDecoration(this) {
                adapter?.getItemViewType(it) == 1
            })
            setHasFixedSize(true)
            setOnKeyListener { v, keyCode, event ->
                scrollOnKey(view, this, v, keyCode, event)
            }
        }
    }

    private fun scrollOnKey(
        view: View,
        recyclerView: RecyclerView,
        v: View,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        val scrollAmount = view.resources.getDimensionPixelSize(DimenIds.scrollStep)
        // Only key release scrolls, and only for up and down. Example: releasing DPAD_DOWN scrolls
        // by +scrollStep pixels and returns true. Key presses and all other keys return false, so
        // they are left unconsumed.
        return (event.action == KeyEvent.ACTION_UP).let { keyUp ->
            if (keyUp) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    recyclerView.smoothScrollBy(0, -scrollAmount)
                    true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    recyclerView.smoothScrollBy(0, scrollAmount)
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    private fun getLegalType(): TVVendorLegalType {
        // A missing argument falls back to CONSENT. A stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return arguments?.getString(DATA_PROCESSING_TYPE)?.let(TVVendorLegalType::valueOf)
            ?: TVVendorLegalType.CONSENT
    }

    companion object {

        private const val DATA_PROCESSING_TYPE = "DATA_PROCESSING_TYPE"

        fun newInstance(vendorLegalType: TVVendorLegalType): TvVendorsFragment {
            return TvVendorsFragment().apply {
                arguments = Bundle().apply {
                    // The type is stored with toString and parsed back with valueOf, so the round
                    // trip relies on toString returning the constant's name.
                    putString(DATA_PROCESSING_TYPE, vendorLegalType.toString())
                }
            }
        }
    }
}
