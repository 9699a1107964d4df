/*
 * Base fragment that builds its view binding with the constructor's inflate function and keeps it
 * only while the view exists. It also holds an optional loader: startLoader and stopLoader do
 * nothing until initLoader has created one.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.LoaderView

abstract class BindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    var binding: VB? = null
        private set

    private var loader: LoaderView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate.invoke(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The loader is hidden here but not cleared, so a later initLoader reuses it instead of
        // making another.
        loader?.hide()
    }

    protected fun initLoader() {
        if (loader == null) {
            loader = LoaderView.fromActivity(requireActivity())
        }
    }

    protected fun stopLoader() = loader?.hide()

    protected fun startLoader() = loader?.show()
}
