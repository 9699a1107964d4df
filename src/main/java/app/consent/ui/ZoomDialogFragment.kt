package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Job

/**
 * The notice shown as a popup in the middle of the screen (notice position "popup"): the same
 * panel as [ConsentBottomSheet], closed when the SDK hides the notice.
 */
internal class ZoomDialogFragment : AppCompatDialogFragment() {

    lateinit var uiProvider: UiProvider

    lateinit var model: NoticeViewModel

    lateinit var themeProvider: ThemeProvider

    private var binding: DidomiFragmentConsentNoticeBinding? = null

    private var noticeController: NoticeController? = null

    private var job: Job? = null

    init {
        // The user has to answer the notice: back and outside touches do not close it.
        isCancelable = false
    }

    override fun onAttach(context: Context) {
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DidomiFragmentConsentNoticeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        noticeController = NoticeController(requireActivity(), binding!!, model, themeProvider, viewLifecycleOwner)
    }

    override fun onStart() {
        super.onStart()
        job = collectStateFlow(uiProvider.purposeFlow) { shown ->
            if (!shown) dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        model.logoProvider.removeObservers(viewLifecycleOwner)
        noticeController?.removeScrollListener()
        noticeController = null
        binding = null
        job?.cancel()
        job = null
    }

    companion object {
        private const val DIALOG_NAME = "io.didomi.dialog.CONSENT_POPUP"

        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(ZoomDialogFragment(), DIALOG_NAME)
                .commit()
        }
    }
}
