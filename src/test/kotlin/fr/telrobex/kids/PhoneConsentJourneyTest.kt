/*
 * Goes through the Didomi notice's preference screens: purposes, the vendors list and one vendor's
 * detail, each found as a dialog fragment by its tag. It switches audience measurement on,
 * personalised content off and Piano off, then saves. A ConsentProviderImpl built on the same
 * Didomi state checks the stored choices. The helpers find dialogs, rows and texts inside fragment
 * trees and dialog windows.
 */
package fr.telrobex.kids

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.consent.DidomiProvider
import consent3.ConsentChange
import consent3.ConsentStatus2
import consent3.Vendor2
import fr.telrobex.kids.consent.didomi.internal.ConsentProviderImpl
import fr.telrobex.kids.privacyconsent.ConsentCollectionFragment
import fr.telrobex.zouzous.R
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The consent preferences from the notice: purposes, the vendors list and a vendor's detail, saved. */
class PhoneConsentJourneyTest : PhoneJourney() {

    @Test
    fun preferencesFromTheNoticeStoreTheChoices() = runBlocking {
        walkTo(ConsentCollectionFragment::class.java)
        // The label is accepted in English or French, depending on the app's language.
        clickText("Learn more", "En savoir plus")
        val purposes = shown("io.didomi.dialog.PURPOSES").requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue("${purposes.adapter?.itemCount} rows, ${purposes.height} px", purposes.shown())
        // Audience measurement on (unset -> off -> on), personalised content off.
        toggleRow(purposes, setOf("Audience measurement", "Mesure d'audience"), DidomiToggle.State.ENABLED)
        toggleRow(purposes, setOf("Personalised content", "Contenus personnalisés"), DidomiToggle.State.DISABLED)
        // Scrolls to the last row so that the partners footer button is laid out and can be found
        // among the attached children.
        purposes.scrollToPosition(purposes.adapter!!.itemCount - 1)
        idle { rowOf(purposes) { it is android.widget.Button } != null }
        row(purposes) { it is android.widget.Button }.performClick() // the partners footer

        val vendors = shown("io.didomi.dialog.VENDORS").requireView().findViewById<RecyclerView>(R.id.header_list_recycler)
        assertTrue("${vendors.adapter?.itemCount} rows, ${vendors.height} px", vendors.shown())
        // The vendor row whose texts start with Piano opens that vendor's detail.
        row(vendors) { texts(it).startsWith("Piano") }.performClick()
        val detail = shown("io.didomi.dialog.VENDOR_DETAIL").requireView()
        val toggle = detail.findViewById<DidomiToggle>(R.id.purposesConsentToggle)
        // At most two clicks, stopping once the toggle reads DISABLED; two clicks are enough for
        // unset -> off -> on to reach any state.
        repeat(2) { if (toggle.state != DidomiToggle.State.DISABLED) toggle.performClick() }
        detail.findViewById<View>(R.id.purposesCloseButton).performClick()
        assertTrue(idle { dialog("io.didomi.dialog.VENDOR_DETAIL") == null })
        dialog("io.didomi.dialog.VENDORS")!!.requireView().findViewById<View>(R.id.button).performClick()
        assertTrue(idle { dialog("io.didomi.dialog.VENDORS") == null })

        // Maps each Vendor2 to its lower-cased name as the vendor id and reads Didomi through
        // DidomiProvider in the phone mode.
        val consent = ConsentProviderImpl(Vendor2.values().associateWith { it.name.lowercase() }, DidomiProvider(app, "k", isTv = false))
        // Started undispatched on Unconfined, so it is already collecting consentChanges before
        // Save is clicked and the Adjust change is not missed.
        val change = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { consent.consentChanges.first { it.vendor == Vendor2.Adjust } }
        dialog("io.didomi.dialog.PURPOSES")!!.requireView().findViewById<io.didomi.sdk.purpose.mobile.PurposeSaveView>(R.id.save_view).saveButton!!.performClick()
        assertTrue(idle { dialog("io.didomi.dialog.PURPOSES") == null })

        assertEquals(ConsentChange(Vendor2.Adjust, ConsentStatus2.ENABLED), change.await())
        assertEquals(ConsentStatus2.ENABLED, consent.getVendorConsent(Vendor2.Adjust))
        // Piano is disabled from its detail toggle, and Airship is expected disabled too, though
        // it was never toggled.
        assertEquals(ConsentStatus2.DISABLED, consent.getVendorConsent(Vendor2.Piano))
        assertEquals(ConsentStatus2.DISABLED, consent.getVendorConsent(Vendor2.Airship))
    }

    /**
     * Looks for the tag in the activity's fragment manager, then depth first in each fragment's
     * child managers, because the Didomi screens are nested dialogs.
     */
    private fun dialog(tag: String): Fragment? {
        fun inside(fm: FragmentManager): Fragment? = fm.findFragmentByTag(tag) ?: fm.fragments.firstNotNullOfOrNull { inside(it.childFragmentManager) }
        return inside(activity.supportFragmentManager)
    }

    /**
     * Waits until the dialog's view is on screen before returning it; otherwise the assertion
     * fails with the tag.
     */
    private fun shown(tag: String): Fragment {
        assertTrue("$tag not shown", idle { dialog(tag)?.view?.isShown == true })
        return dialog(tag)!!
    }

    /**
     * Only the list's attached children are searched, so a row must be laid out, and scrolled into
     * view if needed, to be found.
     */
    private fun rowOf(list: RecyclerView, match: (View) -> Boolean): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(match)

    /**
     * Fails with the list's texts when no row matches.
     */
    private fun row(list: RecyclerView, match: (View) -> Boolean): View = checkNotNull(rowOf(list, match)) { texts(list) }

    private fun toggleRow(list: RecyclerView, titles: Set<String>, state: DidomiToggle.State) {
        // texts(row) is split on | and the row matches when any part is one of the titles, in
        // either language.
        val toggle = row(list) { texts(it).split("|").any { t -> t in titles } }.findViewById<DidomiToggle>(R.id.header_toggle)
        repeat(2) { if (toggle.state != state) toggle.performClick() }
        // Fails if two clicks did not reach the requested state.
        assertEquals(state, toggle.state)
    }

    /**
     * Clicks the first shown TextView whose text is one of the given texts, searched only in the
     * dialog windows of the activity's dialog fragments, after waiting for one to appear.
     */
    private fun clickText(vararg text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() in text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        fun views() = activity.supportFragmentManager.fragments.mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }
        assertTrue(idle { views().any { find(it) != null } })
        views().firstNotNullOf { find(it) }.performClick()
    }
}
