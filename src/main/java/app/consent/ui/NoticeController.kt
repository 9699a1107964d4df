/*
 * Builds and wires the consent notice screen in the constructor from a view binding, a
 * NoticeViewModel and a ThemeProvider. It first inflates a header stub and a button stub, both
 * chosen by boldEnabled, and their inflate listeners fill the lateinit headerBinding and
 * footerBinding that every later step reads. Labels, visibility and button layout come from model
 * getters. Clicks go back to model.onAgree, onDisagree or onMoreInfo, or to
 * Didomi.showPreferences. In bold mode the action buttons start dimmed, and a scroll listener
 * enables them once the content reaches the bottom.
 */
package app.consent.ui

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import app.consent.ui.AppConfiguration.Theme
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import io.didomi.sdk.exceptions.DidomiNotReadyException

internal class NoticeController(
    private val activity: FragmentActivity?,
    private val binding: DidomiFragmentConsentNoticeBinding,
    private val model: NoticeViewModel,
    private val themeProvider: ThemeProvider,
    lifecycleOwner: LifecycleOwner,
) {
    /**
     * Set by the header stub's inflate listener in init, and reading it before that throws.
     */
    lateinit var headerBinding: HeaderBinding
    lateinit var footerBinding: ButtonGroupBinding

    // Enables the buttons once the content has been scrolled to the bottom
    private val scrollListener =
        ViewTreeObserver.OnScrollChangedListener {
            val scrollView = binding.scrollContainer
            val titleView = binding.titleView
            // Unregisters itself right after enabling, so this path enables the controls once. It
            // reads both lateinit bindings, so it must not fire before both stubs are inflated.
            if (scrollView.isChildAtBottom(titleView)) {
                footerBinding.firstButton.enableView()
                footerBinding.secondButton.enableView()
                headerBinding.disagreeCrossButton.enableView()
                headerBinding.disagreeLinkButton.enableView()
                removeScrollListener()
            }
        }

    init {
        val headerStub =
            if (themeProvider.boldEnabled) {
                binding.fourthStub
            } else {
                binding.thirdStub
            }

        // ViewStub.inflate calls this listener before it returns, so headerBinding is set by the
        // time the next line finishes.
        headerStub.setOnInflateListener { _, inflated ->
            headerBinding = HeaderBinding.bind(inflated)
        }
        headerStub.inflate()

        val buttonStub =
            if (themeProvider.boldEnabled) {
                // Registered only in bold mode, where the buttons are dimmed below and need the
                // scroll check to enable them.
                binding.titleView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                binding.secondStub
            } else {
                binding.firstStub
            }

        buttonStub.setOnInflateListener { _, inflated ->
            footerBinding = ButtonGroupBinding.bind(inflated)
        }
        buttonStub.inflate()

        binding.logoImage.bindLogo(lifecycleOwner, model.logoProvider)
        setupTitleText()
        setupContentText()

        // The first footer button reports model.onAgree, and in bold mode it stays dimmed until
        // the scroll listener enables it.
        val button = footerBinding.firstButton

        button.applyAccessibility(model.getAgreeButton())
        button.applyTheme(themeProvider.primaryFormat)
        if (themeProvider.boldEnabled) {
            button.dimView()
        }
        button.setOnClickListener {
            model.onAgree()
        }

        button.setText(model.getDescriptionLabel())
        setupManageSpiChoicesButton()
        // Must run after setupTitleText and setupContentText, because adjustTopMargins reads the
        // visibility those steps set on bodyView and titleView.
        setupButtons()

        // With CCPA and resourceFlag both true, the footer flow wraps after two buttons per row.
        if (model.isCcpa && model.resourceFlag) {
            footerBinding.buttonFlow.setMaxElementsWrap(2)
        }

        if (!themeProvider.showSubtitle) {
            binding.root.setPaddingDimens(0, R.dimen.didomi_notice_margin, 0, 0)
        }
        if (themeProvider.boldEnabled) {
            // Posted so the check runs after layout. If the content already fits, isChildAtBottom
            // can pass at once and the buttons are enabled without any scroll.
            binding.root.post { scrollListener.onScrollChanged() }
        }
    }

    /**
     * The inverse of displayLearnMoreButton: learn-more becomes the acceptButton link and the
     * footer's third button is hidden. setupButtons calls exactly one of the two.
     */
    private fun displayLearnMoreButtonAsLink() {
        footerBinding.thirdButton.visibility = View.GONE

        binding.acceptButton.run {
            applyAccessibility(model.getPurposesButton())

            setOnClickListener {
                showPreferences()
            }

            applyTheme(themeProvider.noneFormat)

            text = model.getDescriptionText(true)
            visibility = View.VISIBLE
        }
    }

    /**
     * Hides both header disagree controls first, and setupButtons may show them again afterwards
     * through the cross and link flags.
     */
    private fun displayDisagreeButton(buttonType: Theme.ButtonType) {
        headerBinding.run {
            disagreeCrossButton.visibility = View.GONE
            disagreeLinkButton.visibility = View.GONE
        }
        footerBinding.secondButton.run {
            applyAccessibility(model.getDisagreeButton(false))
            applyTheme(themeProvider.selectFormat(buttonType))
            if (themeProvider.boldEnabled) {
                dimView()
            }
            setOnClickListener {
                model.onDisagree()
            }
            text = model.getAgreeText(false)
            visibility = View.VISIBLE
        }
    }

    private fun displayDisagreeButtonAsLink() {
        headerBinding.disagreeLinkButton.run {
            applyAccessibility(model.getDisagreeButton(true))
            if (themeProvider.boldEnabled) {
                dimView()
            }
            setOnClickListener {
                model.onDisagree()
            }

            applyTheme(themeProvider.noneFormat)

            text = model.getAgreeText(true)
            visibility = View.VISIBLE
        }
    }

    private fun displayDisagreeButtonAsCross() {
        headerBinding.disagreeCrossButton.run {
            applyAccessibility(model.getCloseButton())
            if (themeProvider.boldEnabled) {
                dimView()
            }
            setTintColor(themeProvider.contrastColor)
            setOnClickListener {
                model.onDisagree()
            }
            visibility = View.VISIBLE
        }
    }

    private fun displayLearnMoreButton() {
        binding.acceptButton.visibility = View.GONE
        footerBinding.thirdButton.run {
            applyAccessibility(model.getPurposesButton())
            applyTheme(themeProvider.secondaryFormat)
            setOnClickListener {
                showPreferences()
            }
            text = model.getDescriptionText(false)
            visibility = View.VISIBLE
        }
    }

    private fun hideDisagreeButton() {
        footerBinding.secondButton.visibility = View.GONE
    }

    /**
     * A blank label, such as an empty or whitespace-only one, hides bodyView, so adjustTopMargins
     * then skips it.
     */
    private fun setupTitleText() {
        val title = model.getRefuseLabel()
        val titleView = binding.bodyView
        if (title.isBlank()) {
            titleView.visibility = View.GONE
        } else {
            titleView.applyStyle(ConsentUiSlot.NOTICE_TITLE, themeProvider)
            titleView.text = title
        }
    }

    /**
     * Places the partners entry in one of three ways: hidden for CCPA, as a link inside the
     * content when the model treats the label as a preferences link, or otherwise as the separate
     * declineButton.
     */
    private fun setupContentText() {
        val label = model.getAcceptLabel()
        val linkTap =
            if (model.isCcpa) {
                binding.declineButton.visibility = View.GONE
                null
            } else if (model.isPreferencesLink(label)) {
                // URLs that the model recognises as preferences links open the vendors view and
                // return true as handled. Every other URL returns false.
                UrlLinkMovementMethod { spiUrl ->
                    if (model.isPreferencesLink(spiUrl)) {
                        showVendorPreferences()
                        true
                    } else {
                        false
                    }
                }.also {
                    binding.declineButton.visibility = View.GONE
                }
            } else {
                binding.declineButton.run {
                    setOnClickListener { showVendorPreferences() }
                    applyTheme(themeProvider.noneFormat)
                    text = model.partnersLinkText
                    visibility = View.VISIBLE
                }

                null
            }

        binding.titleView.run {
            applyStyle(ConsentUiSlot.NOTICE_DESCRIPTION, themeProvider)
            // The default LinkMovementMethod keeps links tappable in the CCPA case and in the
            // separate-button case.
            movementMethod = linkTap ?: LinkMovementMethod.getInstance()
            // List tags in the label become spans, and list indents are then sized from the
            // theme's primary text size.
            text =
                label
                    .toSpannedWithListTags()
                    .applyListIndentSpans(themeProvider.primaryTextSize)
        }
    }

    private fun setupButtons() {
        // NONE hides the footer disagree button and shows learn-more as a footer button. Any other
        // type shows the disagree button in that type's format and moves learn-more to the
        // acceptButton link.
        when (model.buttonType) {
            Theme.ButtonType.NONE -> {
                hideDisagreeButton()
                displayLearnMoreButton()
            }

            else -> {
                displayDisagreeButton(model.buttonType)
                displayLearnMoreButtonAsLink()
            }
        }

        // The cross and link flags are independent, so adjustTopMargins may run twice, which just
        // repeats the same zeroing.
        if (model.showDisagreeButton) {
            displayDisagreeButtonAsCross()
            adjustTopMargins()
        } else {
            headerBinding.disagreeCrossButton.visibility = View.GONE
        }
        if (model.showAgreeButton) {
            displayDisagreeButtonAsLink()
            adjustTopMargins()
        } else {
            headerBinding.disagreeLinkButton.visibility = View.GONE
        }
    }

    private fun adjustTopMargins() {
        // Remove the top spacing of the first visible element among logo, title and content
        if (binding.logoImage.visibility == View.VISIBLE) {
            binding.logoImage.setPadding(0, 0, 0, 0)
        } else if (binding.bodyView.visibility == View.VISIBLE) {
            // bodyView and titleView must sit directly in a ConstraintLayout, or these casts
            // throw.
            val layoutParams = binding.bodyView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = 0
        } else if (binding.titleView.visibility == View.VISIBLE) {
            val layoutParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = 0
        }
    }

    private fun setupManageSpiChoicesButton() {
        val button = footerBinding.fourthButton

        if (!model.showVendorsLink) {
            button.visibility = View.GONE
            return
        }

        button.run {
            applyTheme(themeProvider.secondaryFormat)
            // The click only shows a short toast and logs a warning, and no screen is opened.
            setOnClickListener { showSensitiveInfoUnavailable() }
            text = model.getNoticeText()
            visibility = View.VISIBLE
        }
    }

    private fun showSensitiveInfoUnavailable() {
        activity?.let {
            Toast.makeText(it, "Error", Toast.LENGTH_SHORT).show()
        }
        Log.w("Sensitive Personal Information screen is not available yet")
    }

    private fun showPreferences() {
        // onMoreInfo is reported before the SDK call, so it fires even when showPreferences throws
        // DidomiNotReadyException, which is only printed.
        model.onMoreInfo()
        try {
            Didomi.getInstance().showPreferences(activity)
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike showPreferences, this skips model.onMoreInfo.
     */
    private fun showVendorPreferences() {
        try {
            Didomi.getInstance().showPreferences(activity, "vendors")
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    fun removeScrollListener() {
        binding.titleView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }
}
