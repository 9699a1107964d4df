package fr.telrobex.kids.tv

import android.app.ActivityManager
import android.content.pm.ApplicationInfo
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.EditText
import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.work.impl.WorkManagerImpl
import api.impl.ApiClientFactory
import app.catalog.UsageTimer
import app.domain.AgeProgressRepository
import app.domain.ConfigurationHolder
import app.domain.PlayerStateStore
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.squareup.picasso.Picasso
import content.HomeItem
import contentserver.ContentServer
import fr.telrobex.kids.DisplaySurface
import fr.telrobex.kids.RealTimeAudio
import fr.telrobex.kids.addPictureDecoder
import fr.telrobex.kids.Shots
import fr.telrobex.player.tv.views.TvSpriteSheetZoomedView
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.kids.presentation.features.settings.SettingsListItem
import fr.telrobex.kids.tv.application.TvApplication
import fr.telrobex.kids.tv.home.TvHomeFragment
import fr.telrobex.kids.tv.licenses.LicensesFragment
import fr.telrobex.kids.tv.main.TvMainActivity
import fr.telrobex.kids.tv.player.TvPlayerActivity
import fr.telrobex.kids.tv.search.ResultsHeader
import fr.telrobex.kids.tv.search.TvSearchFragment
import fr.telrobex.kids.tv.settings.TvSettingsFragment
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.tv.TvFtvPlayerView
import fr.telrobex.player.tv.controls.TvFtvPlayerControlsFragment
import app.consent.ui.ConsentNoticeFragment2
import app.consent.ui.PurposeDetailFragment2
import app.consent.ui.PurposeHeaderFragment
import app.consent.ui.PurposesFragment
import app.consent.ui.TvDataProcessingDetailFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures
import app.consent.ui.applyDeviceStorageDisclosures
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import androidx.recyclerview.widget.RecyclerView
import licenses.LicenseItem
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** The TV program's jobs from its launcher (TvApplication, TvMainActivity), the content from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = TvApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvStartTest {
    companion object {
        private val server = ContentServer()
        private val again = ContentServer()
        private lateinit var url: String

        /** Before the application starts: TvApplication's start already reads the catalogue. */
        @BeforeClass @JvmStatic fun startContent() {
            url = server.start(port = 0)
            ApiClientFactory.baseUrlOverride = url
            System.setProperty("kids.api.baseUrl", url) // the player's geolocation and gateway
        }

        @AfterClass @JvmStatic fun stopContent() {
            ApiClientFactory.baseUrlOverride = null
            System.clearProperty("kids.api.baseUrl")
            server.stop()
            again.stop()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: TvMainActivity

    private val koin get() = ApplicationProvider.getApplicationContext<TvApplication>().tvModule.getKoin()

    /** The SDK outlives the test: the TV program gives it its TV screens, the phone's tests want theirs back. */
    private val phoneUi = Didomi.getInstance().uiProvider

    @After fun tearDown() {
        Didomi.getInstance().hideNotice()
        Didomi.getInstance().uiProvider = phoneUi
        stopKoin()
        // TvApplication brought WorkManager up; later tests in this sandbox bring up their own
        WorkManagerImpl.setDelegate(null)
    }

    private fun destination() = Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    private fun screen(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)?.childFragmentManager?.primaryNavigationFragment

    private lateinit var controller: ActivityController<TvMainActivity>

    /** Starts the launcher activity; the splash is its first screen, taken to its end ([meanwhile] acts on it first). */
    private fun launch(meanwhile: () -> Unit = {}) {
        controller = Robolectric.buildActivity(TvMainActivity::class.java)
        // the manifest gives the activity the TV theme (see the README)
        controller.get().setTheme(R.style.Theme_Kids_Tv)
        activity = controller.setup().get()
        assertEquals(R.id.startFragment, destination())
        // Robolectric's window stays hidden, so Lottie holds its frames: the splash is taken to its end
        val animation = activity.findViewById<LottieAnimationView>(R.id.animation)
        assertTrue(TvKoin.idleUntil { animation.composition != null })
        meanwhile()
        (animation.drawable as LottieDrawable).endAnimation()
        assertTrue("the splash gives way", TvKoin.idleUntil(30) { destination() != R.id.startFragment })
    }

    /** What the parent does on the SDK's TV notice; by default its "agree". */
    private var onNotice: ((TVNoticeDialogActivity) -> Unit)? = null

    private val keys = listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine")

    /** Walks the start's screens as the parent and the child would, until [target] shows; the screens passed. */
    private fun walkTo(target: Int): List<Int> {
        val passed = mutableListOf<Int>()
        repeat(8) {
            TvKoin.idleUntil { screen()?.isResumed == true }
            val shown = destination()!!
            if (shown == target) return passed
            passed += shown
            val view = screen()!!.requireView()
            when (shown) {
                R.id.consentCallParentFragment -> view.findViewById<View>(R.id.call_button).performClick()
                R.id.consentGateFragment -> {
                    // "25 x 3 = ?": the parent types 75 on the on-screen keypad
                    val message = view.findViewById<TextView>(R.id.message_text)
                    assertTrue(TvKoin.idleUntil { message.text.contains(" x ") })
                    val product = message.text.toString().removeSuffix(" = ?").split(" x ").map { it.toInt() }.let { it[0] * it[1] }
                    product.toString().forEach { digit ->
                        view.findViewById<View>(view.resources.getIdentifier("tv_consent_button_" + keys[digit - '0'], "id", activity.packageName)).performClick()
                    }
                }
                R.id.consentParentConfirmationFragment -> view.findViewById<View>(R.id.confirm_button).performClick()
                R.id.consentCollectionFragment -> {
                    // the consent SDK's TV notice, and its "agree"
                    assertTrue(TvKoin.idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
                    val intent = shadowOf(activity).nextStartedActivity
                    assertEquals(TVNoticeDialogActivity::class.java.name, intent.component?.className)
                    val notice = Robolectric.buildActivity(TVNoticeDialogActivity::class.java, intent).setup().get()
                    val choose = onNotice
                    if (choose != null) choose(notice) else {
                        // the SDK's TV notice is the consent layer's ConsentNoticeFragment2
                        noticeButton(notice, R.id.notice_agree_button).performClick()
                    }
                }
                R.id.profileFragment -> {
                    // the age card "7" in the Leanback row
                    var card: View? = null
                    assertTrue(TvKoin.idleUntil { card = screen()?.view?.withText("7"); card != null })
                    card!!.performClick()
                }
            }
            assertTrue("stuck on ${screen()}", TvKoin.idleUntil(30) { destination() != shown })
        }
        throw AssertionError("${activity.resources.getResourceEntryName(target)} not reached, on ${screen()}")
    }

    /** The [id] button of the consent layer's TV notice shown by the SDK's TV notice activity. */
    private fun noticeButton(notice: TVNoticeDialogActivity, id: Int): View {
        var found: View? = null
        assertTrue(TvKoin.idleUntil {
            found = notice.supportFragmentManager.fragments.filterIsInstance<ConsentNoticeFragment2>().firstOrNull()?.view?.findViewById(id)
            found != null
        })
        return found!!
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun homeCards(): List<HomeItem> {
        var cards = emptyList<HomeItem>()
        TvKoin.idleUntil {
            val rows = (screen() as? TvHomeFragment)?.adapter as? ArrayObjectAdapter
            cards = titledCards(rows)
            cards.isNotEmpty()
        }
        return cards
    }

    private fun titledCards(rows: ArrayObjectAdapter?): List<HomeItem> = (0 until (rows?.size() ?: 0)).map { rows!!.get(it) }
        .filterIsInstance<ListRow>().flatMap { row -> (0 until row.adapter.size()).map { row.adapter.get(it) as HomeItem } }

    @Test fun a_firstStartAsksAParentsConsentThenTheAgeThenHome() {
        val tv = Robolectric.buildContentProvider(TvChannelsTest.FakeTvProvider::class.java).create("android.media.tv").get()
        runCatching { Didomi.getInstance().reset() } // no consent stored
        launch()
        assertEquals(R.id.consentCallParentFragment, destination())
        val passed = walkTo(R.id.goHomeFragment)
        assertEquals(
            listOf(R.id.consentCallParentFragment, R.id.consentGateFragment, R.id.consentParentConfirmationFragment, R.id.consentCollectionFragment, R.id.profileFragment),
            passed,
        )
        assertEquals(7, activity.application.let { (it as TvApplication).tvModule.getKoin().get<AgeProgressRepository>().get() })
        assertTrue(homeCards().isNotEmpty())
        // once the age is chosen, the launcher's channel of recommendations for it, with its programs
        assertTrue(TvKoin.idleUntil(30) { tv.rows(TvContractCompat.PreviewPrograms.CONTENT_URI).isNotEmpty() })
        val channel = tv.rows(TvContractCompat.Channels.CONTENT_URI).single()
        assertTrue(tv.rows(TvContractCompat.PreviewPrograms.CONTENT_URI).all { it["channel_id"] == channel["_id"] })
    }

    @Test fun a_theNoticesPreferencesStoreAPurposeChosenOnTheTvList() {
        runCatching { Didomi.getInstance().reset() } // no consent stored
        val purpose = setOf("TV audience measurement", "Mesure d'audience TV")
        onNotice = { notice ->
            // "learn more" opens the SDK's TV preferences, with the consent layer's TV purposes list
            val preferences = preferencesFrom(notice) { it.withText("Learn more") ?: it.withText("En savoir plus") }
            switchOnAndSave(preferences) {
                purpose.firstNotNullOfOrNull { preferences.findViewById<RecyclerView>(R.id.recycler_view)?.withText(it) }?.parent as View?
            }
        }
        launch()
        walkTo(R.id.profileFragment)
        // the choice is stored: the TV purpose on, the other purposes not
        val consent = Didomi.getInstance().userStatus.purposes.consent
        assertTrue(consent.enabled.toString(), "mesureda-zCz3npmH" in consent.enabled)
        assertTrue(consent.enabled.toString(), "personnali-2G8aCWAB" !in consent.enabled)
    }

    /** Waits for the preferences' [row], switches it on (it was off) and saves the preferences. */
    private fun switchOnAndSave(preferences: TVPreferencesDialogActivity, row: () -> View?) {
        var found: View? = null
        assertTrue(TvKoin.idleUntil { found = row(); found != null })
        val switch = found!!.findViewById<DidomiTVSwitch>(R.id.switch_view)
        assertEquals(false, switch.isChecked)
        found!!.performClick()
        assertTrue(TvKoin.idleUntil { switch.isChecked })
        preferences.findViewById<View>(R.id.save_button).performClick()
        assertTrue(TvKoin.idleUntil { preferences.isFinishing })
    }

    /** Clicks the notice's [button] and builds the SDK's TV preferences that it starts. */
    private fun preferencesFrom(notice: TVNoticeDialogActivity, button: (View) -> View?): TVPreferencesDialogActivity {
        var found: View? = null
        assertTrue(TvKoin.idleUntil {
            found = notice.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view?.let(button)
            found != null
        })
        found!!.performClick()
        assertTrue(TvKoin.idleUntil { shadowOf(notice).peekNextStartedActivity() != null })
        val intent = shadowOf(notice).nextStartedActivity
        assertEquals(TVPreferencesDialogActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(TVPreferencesDialogActivity::class.java, intent).setup().get()
    }

    @Test fun a_theNoticesPartnersLinkOpensTheTvVendorsListWhereAVendorSwitchedOnIsStored() {
        runCatching { Didomi.getInstance().reset() } // no consent stored
        onNotice = { notice ->
            // the partners link opens the SDK's TV preferences on the consent layer's TV vendors list
            val preferences = preferencesFrom(notice) { it.findViewById<View>(R.id.notice_partners_button)?.takeIf { link -> link.visibility == View.VISIBLE } }
            switchOnAndSave(preferences) {
                val list = preferences.supportFragmentManager.findFragmentByTag("io.didomi.dialog.TV_VENDORS")?.view?.findViewById<RecyclerView>(R.id.recycler_view)
                list?.withText("Airship")?.parent as View?
            }
        }
        launch()
        walkTo(R.id.profileFragment)
        // the vendor switched on is stored, the others are not
        val vendors = Didomi.getInstance().userStatus.vendors.consent.enabled
        assertTrue(vendors.toString(), "airship" in vendors)
        assertTrue(vendors.toString(), "adjust" !in vendors)
    }

    @Test fun a_theNoticesPrivacyPolicyShowsItsLinkAsAQrCodeAndBackReturnsToTheNotice() {
        runCatching { Didomi.getInstance().reset() } // no consent stored
        onNotice = { notice ->
            noticeButton(notice, R.id.notice_privacy_button).performClick()
            var page: View? = null
            assertTrue(TvKoin.idleUntil { page = notice.supportFragmentManager.fragments.filterIsInstance<PurposeHeaderFragment>().firstOrNull()?.view; page != null })
            assertTrue(page!!.findViewById<TextView>(R.id.privacy_policy_link).text.contains("http://localhost/privacy"))
            assertTrue(page!!.findViewById<ImageView>(R.id.privacy_policy_qr_code).drawable != null)
            notice.onBackPressedDispatcher.onBackPressed()
            assertTrue(TvKoin.idleUntil { notice.supportFragmentManager.fragments.none { it is PurposeHeaderFragment } })
            noticeButton(notice, R.id.notice_agree_button).performClick()
        }
        launch()
        walkTo(R.id.profileFragment)
        assertTrue(Didomi.getInstance().userStatus.purposes.consent.enabled.isNotEmpty())
    }

    /** The notice's "learn more", then on the SDK's TV preferences the purposes list's row showing one of [names]. */
    private fun preferencesRow(notice: TVNoticeDialogActivity, names: Set<String>): Pair<TVPreferencesDialogActivity, View> {
        val preferences = preferencesFrom(notice) { it.withText("Learn more") ?: it.withText("En savoir plus") }
        var row: View? = null
        assertTrue(TvKoin.idleUntil {
            row = names.firstNotNullOfOrNull { preferences.findViewById<RecyclerView>(R.id.recycler_view)?.withText(it) }
            // the list's row holding the text
            while (row != null && row!!.parent !is RecyclerView) row = row!!.parent as View?
            row != null
        })
        return preferences to row!!
    }

    private inline fun <reified F : Fragment> TVPreferencesDialogActivity.shown(): View? =
        supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view

    @Test fun a_aPurposeOpensItsTvDetailWhoseSwitchIsStoredAndWhoseLegalTextShows() {
        runCatching { Didomi.getInstance().reset() } // no consent stored
        onNotice = { notice ->
            val (preferences, row) = preferencesRow(notice, setOf("Stocker et/ou accéder à des informations sur un appareil", "Store and/or access information on a device"))
            // D-pad right on a purpose opens the consent layer's TV purpose detail
            row.press(KeyEvent.KEYCODE_DPAD_RIGHT)
            var detail: View? = null
            assertTrue(TvKoin.idleUntil { detail = preferences.shown<PurposeDetailFragment2>(); detail != null })
            assertTrue(detail!!.findViewById<TextView>(R.id.purpose_detail_title).text.contains("appareil") ||
                detail!!.findViewById<TextView>(R.id.purpose_detail_title).text.contains("device"))
            val switch = detail!!.findViewById<DidomiTVSwitch>(R.id.switch_view)
            assertEquals(false, switch.isChecked)
            detail!!.findViewById<View>(R.id.purpose_detail_switch).performClick()
            assertTrue(switch.isChecked)
            // its "read more" shows the purpose's legal text
            detail!!.findViewById<View>(R.id.purpose_detail_read_more).performClick()
            var legal: View? = null
            assertTrue(TvKoin.idleUntil { legal = preferences.shown<PurposesFragment>(); legal != null })
            assertTrue(TvKoin.idleUntil { legal!!.withText("Les partenaires peuvent stocker et lire sur l'appareil des informations comme des cookies et des identifiants de l'appareil.") != null ||
                legal!!.withText("Vendors can store and access information on the device such as cookies and device identifiers.") != null })
            // back returns to the detail over the list, whose save stores the choice
            preferences.onBackPressedDispatcher.onBackPressed()
            assertTrue(TvKoin.idleUntil { preferences.shown<PurposesFragment>() == null && preferences.shown<PurposeDetailFragment2>() != null })
            preferences.findViewById<View>(R.id.save_button).performClick()
            assertTrue(TvKoin.idleUntil { preferences.isFinishing })
        }
        launch()
        walkTo(R.id.profileFragment)
        val consent = Didomi.getInstance().userStatus.purposes.consent
        assertTrue(consent.enabled.toString(), "cookies" in consent.enabled)
        assertTrue(consent.enabled.toString(), "mesureda-zCz3npmH" !in consent.enabled)
    }

    @Test fun a_aDataProcessingEntryOpensTheTvDataProcessingDetailWhoseArrowsMoveOn() {
        runCatching { Didomi.getInstance().reset() } // no consent stored
        onNotice = { notice ->
            val first = setOf("Assurer la sécurité, prévenir et détecter la fraude, et corriger les erreurs", "Ensure security, prevent and detect fraud, and fix errors")
            val second = setOf("Relier et combiner des données d'autres sources", "Match and combine data from other data sources")
            val (preferences, row) = preferencesRow(notice, first)
            row.performClick()
            var detail: View? = null
            assertTrue(TvKoin.idleUntil { detail = preferences.shown<TvDataProcessingDetailFragment>(); detail != null })
            fun names(id: Int) = detail!!.findViewById<TextSwitcher>(id).let { sw -> (0 until sw.childCount).map { (sw.getChildAt(it) as TextView).text.toString() } }
            fun arrows() = listOf(R.id.panel_access_arrow, R.id.panel_objectForCopy_arrow).map { detail!!.findViewById<View>(it).visibility }
            assertTrue(names(R.id.panel_objectForCopy_switcher).toString(), names(R.id.panel_objectForCopy_switcher).any { it in first })
            assertEquals(listOf(View.INVISIBLE, View.VISIBLE), arrows())
            // D-pad right shows the next data processing, the last: only the left arrow is left
            detail!!.findViewById<View>(R.id.panel_scroll_view).press(KeyEvent.KEYCODE_DPAD_RIGHT)
            assertTrue(names(R.id.panel_objectForCopy_switcher).toString(), names(R.id.panel_objectForCopy_switcher).any { it in second })
            assertEquals(listOf(View.VISIBLE, View.INVISIBLE), arrows())
            preferences.findViewById<View>(R.id.save_button).performClick()
            assertTrue(TvKoin.idleUntil { preferences.isFinishing })
        }
        launch()
        walkTo(R.id.profileFragment)
    }

    /**
     * From the start's notice, the partners link, then BridaDor's detail (right on its row in the TV vendors list);
     * [onDetail] acts on the preferences, whose fragments are on top, and the dialog's list.
     */
    private fun vendorDetail(onDetail: (TVPreferencesDialogActivity, RecyclerView) -> Unit) {
        runCatching { Didomi.getInstance().reset() } // no consent stored
        onNotice = { notice ->
            val preferences = preferencesFrom(notice) { it.findViewById<View>(R.id.notice_partners_button)?.takeIf { link -> link.visibility == View.VISIBLE } }
            var row: View? = null
            assertTrue(TvKoin.idleUntil {
                row = preferences.supportFragmentManager.findFragmentByTag("io.didomi.dialog.TV_VENDORS")?.view?.withText("BridaDor")?.parent as View?
                row != null
            })
            row!!.press()
            var detail: RecyclerView? = null
            assertTrue(TvKoin.idleUntil {
                detail = preferences.supportFragmentManager.findFragmentByTag("TVVendorDetailFragment")?.view?.findViewById(R.id.recycler_view)
                detail?.withText("BridaDor") != null
            })
            onDetail(preferences, detail!!)
        }
        launch()
        walkTo(R.id.profileFragment)
    }

    /** The configuration's vendors have no legitimate interest and no disclosures: the e_ tests, run last, give BridaDor some. */
    private fun bridador(change: Vendor.() -> Unit) = Didomi.getInstance().onReady {
        Didomi.getInstance().component.vendors.getVendorById("bridador")!!.change()
    }

    /** The remote's [key] on a row, which takes the keys once it has the remote's focus. */
    private fun View.press(key: Int = KeyEvent.KEYCODE_DPAD_RIGHT) {
        isFocusableInTouchMode = true // the window of the test stays in touch mode, a remote's does not
        assertTrue(requestFocus())
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    /** The page [tag] that the detail's row holding [child] opens (the remote's right key on it), once it shows. */
    private fun TVPreferencesDialogActivity.page(detail: RecyclerView, tag: String, child: (RecyclerView) -> View?): View {
        var row: View? = null
        assertTrue(TvKoin.idleUntil { row = child(detail); row != null })
        (row!!.parent as View).press()
        var page: View? = null
        assertTrue(TvKoin.idleUntil { page = supportFragmentManager.findFragmentByTag(tag)?.view; page?.isLaidOut == true })
        return page!!
    }

    /** Back to the detail, then the preferences' save. */
    private fun TVPreferencesDialogActivity.backAndSave(detail: RecyclerView) {
        onBackPressedDispatcher.onBackPressed()
        assertTrue(TvKoin.idleUntil { supportFragmentManager.backStackEntryCount == 1 && detail.isAttachedToWindow })
        findViewById<View>(R.id.save_button).performClick()
    }

    @Test fun e_aVendorsDetailOpensItsConsentPageWithItsPurposesAndTheirReadMoreWhoseSwitchIsStored() {
        vendorDetail { preferences, detail ->
            val page = preferences.page(detail, "TVVendorConsentDataFragment") { it.findViewById(R.id.switch_logo_switch) }
            assertTrue(Shots.tree(page), page.withText("Personalised content") != null)
            page.findViewById<DidomiTVSwitch>(R.id.switch_view).performClick()
            // read more: the purposes' texts in the list of the vendor's legal basis
            page.findViewById<View>(R.id.tv_vendor_data_button).performClick()
            assertTrue(TvKoin.idleUntil { preferences.supportFragmentManager.backStackEntryCount == 3 })
            val list = preferences.supportFragmentManager.fragments.last().requireView()
            assertTrue(TvKoin.idleUntil { list.withText("BridaDor") != null })
            preferences.onBackPressedDispatcher.onBackPressed()
            preferences.backAndSave(detail)
        }
        assertTrue("bridador" in Didomi.getInstance().userStatus.vendors.consent.enabled)
    }

    @Test fun e_aVendorsLegitimateInterestPageWhereAnObjectionIsStored() {
        bridador { legIntPurposeIds = listOf("mesureda-zCz3npmH") }
        vendorDetail { preferences, detail ->
            val page = preferences.page(detail, "TVVendorLegIntDataFragment") { it.findViewById(R.id.checkBoxItemCheckBox) }
            assertTrue(Shots.tree(page), page.withText("TV audience measurement") != null)
            (page.findViewById<View>(R.id.checkBoxItemCheckBox).parent as View).performClick() // the remote's OK on the row
            preferences.backAndSave(detail)
        }
        assertTrue("bridador" in Didomi.getInstance().userStatus.vendors.legitimateInterest.disabled)
    }

    @Test fun e_aVendorsPrivacyPolicyPageShowsItsLinkAsACode() {
        vendorDetail { preferences, detail ->
            val page = preferences.page(detail, "TVVendorPrivacyFragment") { it.findViewById(R.id.textItemText) }
            assertTrue(page.findViewById<ImageView>(R.id.link_page_code).drawable is BitmapDrawable)
            preferences.backAndSave(detail)
        }
    }

    @Test fun e_aVendorWithoutFeaturesHasNoAdditionalDataRow() {
        vendorDetail { preferences, detail ->
            // BridaDor has a purpose and no feature: its detail leads to no empty additional data page
            assertTrue(TvKoin.idleUntil { detail.findViewById<View>(R.id.switch_logo_switch) != null })
            assertEquals(null, detail.findViewById<View>(R.id.headerItemText))
            preferences.findViewById<View>(R.id.save_button).performClick()
        }
    }

    @Test fun e_aVendorsAdditionalDataPageAndBackToTheList() {
        // the additional data are the vendor's features: BridaDor is given one (the configuration's feature 1)
        bridador { Vendor::class.java.getDeclaredField("featureIds").apply { isAccessible = true }.set(this, listOf("1")) }
        vendorDetail { preferences, detail ->
            val page = preferences.page(detail, "TVVendorAdditionalDataFragment") { it.findViewById(R.id.headerItemText) }
            assertEquals("BridaDor", page.findViewById<TextView>(R.id.tv_vendor_data_footer).text.toString())
            // back to the detail, back to the vendors list
            repeat(2) { preferences.onBackPressedDispatcher.onBackPressed() }
            val fragments = preferences.supportFragmentManager
            assertTrue(TvKoin.idleUntil { fragments.findFragmentByTag("TVVendorDetailFragment") == null && fragments.fragments.last().view?.withText("BridaDor") != null })
            preferences.findViewById<View>(R.id.save_button).performClick()
        }
    }

    @Test fun e_aVendorsDeviceStorageDisclosuresOpenOneByOne() {
        // the configuration loads no disclosure file (remote files are off): the vendor holds them as the SDK's loader would
        val disclosures = listOf("bridador_uid", "bridador_seen").map { DeviceStorageDisclosure(it, "cookie", 86400, "localhost", didomiPurposes = listOf("personnali-2G8aCWAB")) }
        bridador { applyDeviceStorageDisclosures(DeviceStorageDisclosures(disclosures)) }
        vendorDetail { preferences, detail ->
            val page = preferences.page(detail, "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL") { it.withText("bridador_seen") }
            page.findViewById<View>(R.id.scroll_view).press(KeyEvent.KEYCODE_DPAD_LEFT)
            assertTrue(TvKoin.idleUntil { Shots.tree(page).contains("bridador_uid") })
            preferences.backAndSave(detail)
        }
    }

    // the card's video (the stand-in's 2102) has a picture, whose first frame brings its sprite sheet; it plays in real time
    @Config(shadows = [RealTimeAudio::class, DisplaySurface::class])
    @Test fun b_aVideoFromTheHomeRowsPlaysWithTheTransportControlsAndGoesToWatchNext() {
        val tv = Robolectric.buildContentProvider(TvChannelsTest.FakeTvProvider::class.java).create("android.media.tv").get()
        addPictureDecoder()
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(ApplicationProvider.getApplicationContext()).build()) } // as Picasso's start provider does
        shadowOf(ApplicationProvider.getApplicationContext<TvApplication>().getSystemService(ActivityManager::class.java)).setMemoryClass(256)
        launch()
        walkTo(R.id.goHomeFragment)
        val video = homeCards().first { it.action != null }
        while (shadowOf(activity).nextStartedActivity != null) Unit // what the start opened before
        video.action!!.onClick()
        TvKoin.idleUntil(5) { shadowOf(activity).peekNextStartedActivity() != null }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvPlayerActivity::class.java.name, started.component?.className)
        val controller = Robolectric.buildActivity(TvPlayerActivity::class.java, started)
        controller.get().setTheme(R.style.Theme_Kids_Tv)
        val screen = controller.setup().get()
        val player = screen.findViewById<TvFtvPlayerView>(R.id.player).player as FtvPlayerImpl
        val chosen = player.videoSession!!.video
        assertEquals(video.title, chosen.title)
        // through geolocation and the gateway on the stand-in, its media starts under the Leanback transport controls
        // (Robolectric's audio track takes the short tone at once, so the playing itself is over in a few frames)
        assertTrue(TvKoin.idleUntil(30) { chosen.media?.url.orEmpty().startsWith(url.trimEnd('/')) })
        fun controls() = screen.supportFragmentManager.fragments.filterIsInstance<TvFtvPlayerControlsFragment>().singleOrNull()
        assertTrue(TvKoin.idleUntil(30) { controls()?.video === chosen && controls()?.transportControlGlue != null })
        assertEquals(video.title, controls()!!.transportControlGlue!!.title)

        // the description presenter shows the video's title and its program, as the card does; a held D-pad key on
        // its seek bar shows the thumbnails of the gateway's sprite sheet (the stand-in's video 2102)
        val glue = controls()!!.transportControlGlue!!
        assertTrue(TvKoin.idleUntil(30) { glue.viewHolder?.title?.text == video.title && glue.viewHolder?.subtitle?.text == video.details?.subtitle })
        val holder = glue.viewHolder!!
        val thumbnails = holder.spriteSheetsComponent!!
        assertTrue(TvKoin.idleUntil(30) { thumbnails.spriteSheet != null && thumbnails.childCount > 0 && holder.seekBar!!.max > 0 })
        repeat(4) { holder.seekBar!!.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, it)) }
        assertTrue(holder.seekBar!!.progress > 0)
        assertTrue(TvKoin.idleUntil(30) {
            Shots.render(holder.view) // the seek bar's frame draws the thumbnails of its position
            (0 until thumbnails.childCount).map { thumbnails.getChildAt(it) }.filterIsInstance<TvSpriteSheetZoomedView>()
                .any { it.bitmap != null && it.label == TimeUtil.formatTime(holder.seekBar!!.progress) } && thumbnails.alpha == 1f
        })

        // leaving the player: the video watched is in the launcher's Watch Next row
        assertTrue(TvKoin.idleUntil(30) { tv.rows(TvContractCompat.PreviewPrograms.CONTENT_URI).isNotEmpty() })
        val published = tv.rows(TvContractCompat.PreviewPrograms.CONTENT_URI).map { it["_id"] }
        screen.finish()
        controller.pause().stop().destroy()
        assertTrue(TvKoin.idleUntil(30) { tv.rows(TvContractCompat.WatchNextPrograms.CONTENT_URI).any { it["internal_provider_id"] == chosen.value } })
        // home shows again: the channel's programs are published anew
        assertTrue(TvKoin.idleUntil(30) { tv.rows(TvContractCompat.PreviewPrograms.CONTENT_URI).let { it.isNotEmpty() && it.none { row -> row["_id"] in published } } })
    }

    @Test fun c_theMenuOpensSearchAndSettingsWithTheirPages() {
        // a debug build shows the debug pages in the settings
        ApplicationProvider.getApplicationContext<TvApplication>().applicationInfo.run { flags = flags or ApplicationInfo.FLAG_DEBUGGABLE }
        launch()
        walkTo(R.id.goHomeFragment)
        val entries = activity.findViewById<ViewGroup>(R.id.topContainer)
        fun open(entry: Int, target: Int) {
            entries.getChildAt(entry).performClick()
            assertTrue(TvKoin.idleUntil { destination() == target && screen()?.isResumed == true })
        }

        open(0, R.id.searchFragment)
        val search = screen() as TvSearchFragment
        val rows = search.adapter as ArrayObjectAdapter
        assertTrue("every programme with no query", TvKoin.idleUntil { titledCards(rows).isNotEmpty() })
        val title = titledCards(rows).first().title
        search.requireView().findViewById<EditText>(R.id.searchQuery).setText(title.substringBefore(' '))
        assertTrue(TvKoin.idleUntil { (0 until rows.size()).none { rows.get(it) is ResultsHeader } && title in titledCards(rows).map { it.title } })

        fun settingsItem(label: String) {
            open(1, R.id.settingsFragment)
            val settings = screen() as TvSettingsFragment
            val adapter = settings.adapter as ArrayObjectAdapter
            var items = emptyList<SettingsListItem>()
            assertTrue(TvKoin.idleUntil {
                items = (0 until adapter.size()).map { adapter.get(it) }.filterIsInstance<ListRow>()
                    .flatMap { row -> (0 until row.adapter.size()).map { row.adapter.get(it) as SettingsListItem } }
                items.any { it.title == label }
            })
            settings.onItemClicked(null, items.first { it.title == label }, null, null)
        }
        settingsItem(activity.getString(R.string.tv_settings_licenses))
        assertTrue(TvKoin.idleUntil { destination() == R.id.licensesFragment && (screen() as? LicensesFragment)?.adapter?.size() ?: 0 > 0 })
        assertTrue(((screen() as LicensesFragment).adapter.get(0) as LicenseItem).title.isNotEmpty())

        settingsItem(activity.getString(R.string.tv_settings_debug_info))
        assertTrue(TvKoin.idleUntil { destination() == R.id.debugInfoFragment && screen()?.view?.findViewById<TextView>(R.id.debugInfoText)?.text?.contains("-- Device Screen") == true })
        settingsItem(activity.getString(R.string.tv_settings_configuration))
        assertTrue(TvKoin.idleUntil { destination() == R.id.configurationFragment && screen()?.view?.findViewById<TextView>(R.id.titleText)?.text?.isNotEmpty() == true })
        // the configuration's toggles are stored
        val shortTimings = screen()!!.requireView().findViewById<CompoundButton>(R.id.firstToggle)
        val before = koin.get<ConfigurationHolder>().getConfiguration().activateShortTimings
        assertEquals(before, shortTimings.isChecked)
        shortTimings.performClick()
        assertTrue(TvKoin.idleUntil { koin.get<ConfigurationHolder>().getConfiguration().activateShortTimings == !before })
    }

    /** A parent set a viewing timer; the age is known: after the start the timer shows what is left. */
    private fun startWithTimer(secondsLeft: Int) {
        koin.get<PlayerStateStore>().setUsageTimer(UsageTimer(initialDurationInSeconds = 1800, remainingTimeInSeconds = secondsLeft))
        runBlocking { koin.get<AgeProgressRepository>().store(7) }
        launch()
        walkTo(R.id.timerFragment)
    }

    @Test fun c2_aViewingTimerShowsAfterTheStartAndContinueGoesHome() {
        startWithTimer(241)
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Il te reste 5 minutes.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continuer").performClick()
        assertTrue(TvKoin.idleUntil { destination() == R.id.goHomeFragment })
    }

    @Test fun c3_whenTheTimeIsUpOnlyBackRemainsAndItClosesTheProgram() {
        startWithTimer(0)
        compose.waitUntil(30_000) { compose.onAllNodesWithText("C’est fini pour aujourd’hui !").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continuer").assertDoesNotExist()
        compose.onNodeWithText("Retour").performClick()
        assertTrue(TvKoin.idleUntil { activity.isFinishing })
    }

    @Test fun c4_theSearchPausedAndResumedStillShowsItsRows() {
        runBlocking { koin.get<AgeProgressRepository>().store(7) }
        val tvModule = ApplicationProvider.getApplicationContext<TvApplication>().tvModule
        val search = TvScreens.show(tvModule, TvSearchFragment::class.java).second as TvSearchFragment
        val rows = (search.requireView() as ViewGroup).getChildAt(0) // under the page's loading indicator
        assertTrue(TvKoin.idleUntil { titledCards(search.adapter as ArrayObjectAdapter).isNotEmpty() && rows.visibility == View.VISIBLE })
        // paused and resumed while its view stays, as under a window shown over it
        listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED).forEach { search.parentFragmentManager.beginTransaction().setMaxLifecycle(search, it).commitNow() }
        TvKoin.idleUntil(1) { false }
        assertEquals(View.VISIBLE, rows.visibility)
    }

    @Test fun c5_theAgeChoiceLeftAndShownAgainStillTakesAnAge() {
        launch()
        walkTo(R.id.profileFragment)
        controller.pause().stop().restart().resume() // the TV's home, then back to the program
        walkTo(R.id.goHomeFragment)
    }

    /** A search link given while the splash shows ([meanwhile] acts on the splash): the search shows once the splash ends. */
    private fun searchLinkDuringTheSplash(meanwhile: () -> Unit = {}) {
        runBlocking { koin.get<AgeProgressRepository>().store(7) }
        ApplicationProvider.getApplicationContext<TvApplication>().tvModule.mainViewModel().loadDeepLink("kidsapp://app/search")
        launch(meanwhile)
        walkTo(R.id.searchFragment)
        TvKoin.idleUntil(2) { false }
        assertEquals(R.id.searchFragment, destination())
    }

    @Test fun c6_aSearchLinkGivenDuringTheSplashOpensTheSearch() = searchLinkDuringTheSplash()

    @Test fun c7_aSplashPausedAndResumedStillOpensTheSearchLink() = searchLinkDuringTheSplash {
        controller.pause().resume() // a window shown over the splash
        TvKoin.idleUntil(1) { false }
    }

    @Test fun d_contentThatCannotLoadShowsTheErrorAndRetryGoesHome() {
        server.stop() // the content stand-in stops answering
        launch()
        walkTo(R.id.errorFragment)
        val retry = screen()!!.requireView().findViewById<Button>(R.id.primaryButton)
        again.start(port = url.substringAfterLast(':').trim('/').toInt())
        retry.performClick()
        assertTrue(TvKoin.idleUntil { destination() == R.id.goHomeFragment })
    }
}
