/*
 * Inflates a subclass's view binding by reflection on its generic argument, holds it only while
 * the view exists, then runs three setup hooks in order.
 */
package app.consent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Base fragment that manages view binding.
 */
abstract class BindingFragment<T : ViewBinding> : Fragment() {

  private var binding: T? = null
  protected fun getBinding(): T? { return binding }

  /**
   * Works only when the concrete class extends BindingFragment directly with a concrete T;
   * otherwise the casts to ParameterizedType or Class fail.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // T's generated inflate(LayoutInflater, ViewGroup?, Boolean), as the subclass names T
    @Suppress("UNCHECKED_CAST")
    val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    // T must declare a static inflate(LayoutInflater, ViewGroup, boolean), or getMethod throws.
    val inflate = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
    @Suppress("UNCHECKED_CAST")
    return (inflate.invoke(null, inflater, parent, false) as T).also { binding = it }.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the binding, which holds the view tree, does not outlive the view; getBinding
    // then returns null.
    binding = null
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    setupViews()
    setupObservers()
    setupData()
  }

  abstract fun setupViews()

  abstract fun setupObservers()

  abstract fun setupData()

  companion object
}
