/*
 * Checks that the alphabet index builds one row per letter, 27 in all, once it has a size. The
 * first test measures and lays the index out by hand before giving it letters. The second gives it
 * letters while it is still unmeasured inside an activity, then lets the main looper run the first
 * layout. Both tests attach the index to the letter indicator and to a recycler that has a
 * GridLayoutManager before setting items.
 */
package fr.telrobex.kids.search

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.test.core.app.ApplicationProvider
import app.binding.SearchBinding
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Given the results' letters, the search screen's alphabet index shows one row per letter ('#', then a to z). */
@RunWith(RobolectricTestRunner::class)
class AlphabetIndexViewTest {
    @Test
    fun oneRowPerLetterOnceLaidOut() {
        // The theme wrapper gives the inflated layout the app's theme attributes.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Kids)
        )
        val search = SearchBinding.inflate(inflater, null, false)
        val index = search.alphabetIndexView
        // An exact 60 by 540 size, so the index has a height before its items arrive.
        index.measure(
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
        )
        index.layout(0, 0, 60, 540)
        // The recycler is given a layout manager before attach.
        search.programsRecyclerView.layoutManager = GridLayoutManager(index.context, 1)
        index.attach(search.letterIndicator, search.programsRecyclerView)
        index.setItems(listOf('a', 'b', 'z'))
        // Three letters in, 27 rows out: '#' plus a to z, whatever letters were given.
        assertEquals(27, index.childCount)
        // Compared in lowercase, so the rows' case does not matter.
        assertEquals("#", (index.getChildAt(0) as TextView).text.toString().lowercase())
        assertEquals("z", (index.getChildAt(26) as TextView).text.toString().lowercase())
    }

    @Test
    fun lettersSetBeforeTheFirstLayoutGetTheirRowsOnceLaidOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val search = SearchBinding.inflate(LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_Kids)), null, false)
        activity.setContentView(search.root)
        val index = search.alphabetIndexView
        search.programsRecyclerView.layoutManager = GridLayoutManager(index.context, 1)
        index.attach(search.letterIndicator, search.programsRecyclerView)
        index.setItems(listOf('a', 'b', 'z'))
        // A height of 0 shows that no layout has run yet, so the rows must come from the pending
        // pass.
        assertEquals(0, index.height)
        // Idling the main looper runs the pending layout, after which the rows exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(27, index.childCount)
    }
}
