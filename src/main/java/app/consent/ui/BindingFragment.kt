package app.consent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base fragment that manages view binding.
 */
abstract class BindingFragment : Fragment() {

  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private var binding: BaseBinding? = null
  /**
   * Returns null outside the view lifecycle.
   */
  protected fun getBinding(): BaseBinding? { return binding }

  companion object

  override fun onCreateView(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return BaseBinding.inflate(inflater, parent, false).also { binding = it }.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    // Called in this fixed order: views, then observers, then data.
    setupViews()
    setupObservers()
    setupData()
  }

  abstract fun setupViews()

  abstract fun setupObservers()

  abstract fun setupData()
}
