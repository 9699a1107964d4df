/*
 * Shows the model's purpose detail items in a vertical list and scrolls that list by a fixed step
 * when D-pad keys are released. The model is injected when the fragment attaches. The view binding
 * exists only between onCreateView and onDestroyView. The list is wired up in onViewCreated and
 * unwired in onDestroyView, and each new view gets a fresh adapter built from the model.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import javax.inject.Inject

internal class PurposesFragment : Fragment() {

    @Inject
    lateinit var model: PurposeListModel

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var binding: RecyclerBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model is set before any later lifecycle
        // callback reads it.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerBinding.inflate(inflater, parent, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the adapter, layout manager and key listener stops them from keeping references
        // to the old view once the binding is dropped.
        binding?.recyclerView?.run {
            adapter = null
            layoutManager = null
            setOnKeyListener(null)
        }

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.let {
            // The item list is read from the model each time a view is created, so a recreated
            // view shows the model's current items.
            it.adapter = TvAdditionalInfoAdapter(model.buildPurposeDetailItems())
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            // The decoration's predicate is true only for positions whose view type is 1, so only
            // those positions are matched.
            it.addItemDecoration(
                ListItemDecoration(it) { position -> it.adapter?.getItemViewType(position) == 1 }
            )
            // Fixed size lets the list skip re-measuring itself when adapter contents change.
            it.setHasFixedSize(true)
            // The key lambda captures this list and forwards every key event to the companion
            // handler.
            it.setOnKeyListener { view, i, event -> onRecyclerKey(it, view, i, event) }
        }
    }

    companion object {

        // Scrolls the list by a fixed step when the D-pad up or down key is released.
        @JvmStatic
        private fun onRecyclerKey(
            recyclerView: RecyclerView,
            view: View,
            i: Int,
            event: KeyEvent
        ): Boolean {
            // The scroll step comes from the TV scroll step dimension and is read again on every key
            // event.
            val heightPixels = recyclerView.resources.getDimensionPixelSize(DimenIds.scrollStep)

            // Only key releases scroll: with a step of 48 px, releasing D-pad up scrolls by -48
            // and releasing down by +48. Presses and other keys return false and are left to
            // default handling.
            if (event.action == KeyEvent.ACTION_UP) {
                when (i) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        recyclerView.smoothScrollBy(0, -heightPixels)
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        recyclerView.smoothScrollBy(0, heightPixels)
                        return true
                    }
                }
            }

            return false
        }
    }
}
