package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import javax.inject.Inject

import kotlinx.coroutines.Job

/**
 * Fragment to show the user a modal to make a choice on a consent notice.
 */
internal open class ConsentBottomSheet : BaseDialogFragment() {

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    lateinit var model: NoticeViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    private var binding: DidomiFragmentConsentNoticeBinding? = null

    private var noticeController: NoticeController? = null

    private var job: Job? = null

    init {
        // Back presses and touches outside the sheet do not dismiss it, so the user has to act on
        // the notice.
        isCancelable = false
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach. If no component is returned, nothing is
        // injected and the first use of a lateinit field throws.
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    /**
     * Main view creation overridden call. This method simply inflates the embedded view and returns
     * it as the view.
     *
     * @return View the inflated embedded view of this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        binding = DidomiFragmentConsentNoticeBinding.inflate(inflater, container, /* attachToParent= */false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        model.logoProvider.removeObservers(viewLifecycleOwner)
        noticeController?.removeScrollListener()
        // These are cleared so the destroyed view and its binding are not held while the fragment
        // instance lives on.
        noticeController = null
        binding = null
        job?.cancel()
        job = null
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        job = collectStateFlow(uiProvider.purposeFlow) { enabled ->
            if (!enabled)
                // Only a false value acts here; true is ignored.
                dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        noticeController = NoticeController(
            requireActivity(),
            binding as DidomiFragmentConsentNoticeBinding,
            model,
            themeProvider,
            viewLifecycleOwner
        )
    }

    override fun getStyleConfig(): ThemeProvider {
        return themeProvider
    }

    companion object {

        private const val DIALOG_NAME = "io.didomi.dialog.CONSENT_BOTTOM"

        /**
         * Invokes the bottom sheet dialog to pop onto the UX stack.
         */
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(ConsentBottomSheet(), DIALOG_NAME)
                .commit()
        }
    }

}
