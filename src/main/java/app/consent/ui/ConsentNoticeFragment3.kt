/*
 * Shows a non-cancelable consent notice dialog: the layout binding is inflated in onCreateView and
 * handed, with the injected model and theme, to a NoticeController in onViewCreated. Dependencies
 * are injected in onAttach before super.onAttach runs. While started, the dialog collects
 * uiProvider.purposeFlow and dismisses itself when the value is false. Each resume resizes the
 * window, and onDestroyView drops the logo observers, scroll listener, controller and binding.
 */
package app.consent.ui

import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import xz.w1_2

class ConsentNoticeFragment3 : DialogFragment() {
    @Inject lateinit var model: NoticeViewModel
    @Inject lateinit var uiProvider: UiProvider
    @Inject lateinit var themeProvider: ThemeProvider

    private var binding: FragmentConsentNoticeBinding? = null
    private var popupHelper: NoticeController? = null
    private var observeMainButtonsJob: w1_2? = null

    override fun onAttach(context: Context) {
        getComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun getTheme(): Int {
        return TextAppearanceIds.dialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val currentBinding = FragmentConsentNoticeBinding.inflate(inflater, container, false)
        binding = currentBinding
        return currentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // viewLifecycleOwner is still readable here, so observers registered against it are
        // removed before the view references are cleared.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        popupHelper?.removeScrollListener()

        popupHelper = null
        // Nulling the binding stops the fragment holding a destroyed view hierarchy;
        // onViewCreated's binding!! depends on onCreateView having set it again.
        binding = null

        observeMainButtonsJob?.e(null)
        observeMainButtonsJob = null
    }

    override fun onDestroy() {
        observeMainButtonsJob?.e(null)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Close the popup as soon as the flow reports false
        this.observeMainButtonsJob = collectStateFlow(uiProvider.purposeFlow) {
            if (!it) {
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a window there is nothing to size, so the method returns early.
        val window = requireDialog().window ?: return
        val activity = requireActivity()

        // API 30 and above read the window metrics bounds, and older versions fall back to the
        // deprecated display size; both give pixels.
        val screenWidth =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.windowManager.currentWindowMetrics.bounds.width()
            } else {
                val display = Point().also {
                    @Suppress("DEPRECATION")
                    activity.windowManager.defaultDisplay.getSize(it)
                }
                display.x
            }

        val maxWidth = requireContext().resources.getDimensionPixelOffset(DimenIds.dialogMaxWidth)
        // For example, with maxWidth 560px a 360px-wide screen gets MATCH_PARENT, while a
        // 1200px-wide screen gets exactly 560px.
        val dialogWidth = if (screenWidth < maxWidth) {
            // maximise dialog width
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // cap dialog width
            maxWidth
        }

        val attr = window.attributes
        attr.width = dialogWidth
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialog = dialog
        dialog?.window?.decorView?.run {
            // Tint the decor view background with the theme color
            background?.setColorFilter(PorterDuffColorFilter(themeProvider.textColor, PorterDuff.Mode.SRC_IN))
        }

        popupHelper = NoticeController(
            activity = activity,
            binding = binding!!,
            model = model,
            theme = themeProvider,
            lifecycleOwner = viewLifecycleOwner
        )
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            val fragment = ConsentNoticeFragment3()
            // With isCancelable false, back presses and outside touches do not close the dialog.
            fragment.isCancelable = false
            // The fragment is added without a container, so DialogFragment shows it as a dialog;
            // commit schedules the transaction rather than running it at once.
            fragmentManager
                .beginTransaction()
                .add(fragment, "io.didomi.dialog.CONSENT_POPUP")
                .commit()
        }
    }
}
