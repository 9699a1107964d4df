/*
 * Walks a fresh install through consent, the age choice and the home, then runs a search. Each
 * test builds on the stored state left by the earlier ones.
 */
package fr.telrobex.kids

import android.widget.SeekBar
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.privacyconsent.ConsentCallYourParentFragment
import fr.telrobex.kids.selreza.SelreZaFragment
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's jobs from its launcher, as a user walks them: consent, age, timer, home and search. */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // not inherited from the base
class PhoneJourneyTest : PhoneJourney() {
    // The consent SDK and the stores outlive a test: the journey runs in name order.
    @Test
    fun a_consentJourneyEndsOnTheAgeChoice() {
        // A fresh class starts on the call-your-parent consent screen, because the base class
        // cleared the consent SDK's state.
        assertTrue(idle { screen() is ConsentCallYourParentFragment })
        walkTo(SelreZaFragment::class.java)
    }

    @Test
    fun b_ageChoiceStoresTheAgeAndLeadsOn() {
        // walkTo returns on the age screen before its own age handling, so this test sets the bar
        // itself.
        walkTo(SelreZaFragment::class.java)
        val age = screen()
        // walkTo's table would set 503 for age 8; either value stores 8.
        find<SeekBar>(R.id.seekBar)!!.progress = 500 // 8 years
        click(R.id.okButton)
        assertTrue(idle { screen() !== age })
        // -1 is the default returned when no age has been stored.
        assertEquals(8, app.getSharedPreferences("user_info", 0).getInt("user_age", -1))
    }

    @Test
    fun c_storedAgeLeadsHome() {
        walkTo(HomeFragment::class.java)
        assertTrue(find<RecyclerView>(R.id.homeRecycler) != null)
    }

    @Test
    fun d_searchByLettersFindsAProgram() {
        walkTo(HomeFragment::class.java)
        // The search entry's view is looked up with the enum's ordinal as its id.
        click(menu.MenuEntryType.Search.ordinal)
        assertTrue(idle { find<SearchView>(R.id.searchField) != null })
        // false leaves the query unsubmitted, so the results must come from the typed text alone.
        find<SearchView>(R.id.searchField)!!.setQuery("robot", false)
        val results = find<RecyclerView>(R.id.programsRecyclerView)!!
        assertTrue(results.shown())
        assertTrue(texts(results), texts(results).contains("Robots du Cosmos"))
    }
}
