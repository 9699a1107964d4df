/*
 * Robolectric tests of the card lists. They cover CardAdapter binding a mapped card,
 * GridViewHolder rebinding, the 3x4 card's scroll reaction, WrappingTunnelAdapter forwarding
 * moves, and HomeSliderAdapter's change notices. Most tests build Items in the StripFramed section
 * and pass them through createDefaultMapper, which picks the card layout the adapter inflates.
 * ImageManager is process-wide state, so each test that needs its URL builder or its enabled flag
 * sets them itself before binding.
 */
package app.cards

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.GridBinding
import app.home.Home
import app.home.KidsAgeGroup
import app.home3.HomeSliderAdapter
import app.tunnel.WrappingTunnelAdapter
import app.home3.FormattedItem
import app.home3.GridViewHolder
import app.image.ImageManager
import app.shape.LargeCornerShape
import cards.RatioCardItem
import cards.FavoriteCardItem
import image.Image
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import app.cards2.createDefaultMapper
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.model.ActionButton
import ui.model.Category
import ui.model.Item
import ui.model.Section

/** The card adapter inflates the mapped card's layout and binds the item's texts into it. */
@RunWith(RobolectricTestRunner::class)
class CardAdapterTest {

    @Test
    fun bindsItemIntoCardLayout() {
        val context = RuntimeEnvironment.getApplication()
        // The failing loader stands in for the network: the card must then show its fallback.
        ImageManager.setImageTailor(object : ImageUrlBuilder {
            override fun load(image: Image) {}
            override fun getUrl(imageId: String, imageType: ImageType, width: Int, imageRatio: ImageRatio?) =
                "http://localhost/$imageId"
        })
        ImageManager.setEnabled(true)
        // The AppCompat theme is applied before any card is inflated, so theme attributes used by
        // the card layouts resolve.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val adapter = CardAdapter(createDefaultMapper(context.resources, Section.Strip.StripFramed))
        val item = Item(
            category = Category.Group(disabled = false),
            section = Section.Strip.StripFramed,
            title = "Les Lapins",
            imageId = "img",
            description = "desc",
        )
        adapter.submitItems(listOf(item))

        val parent = FrameLayout(context)
        // The view type is read from position 0, so the holder is created with the layout the
        // mapper chose for that item.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)

        assertEquals("Les Lapins", holder.itemView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("desc", holder.itemView.findViewById<View>(R.id.root).contentDescription)
        // Running three seconds of main-looper time lets the pending image request end before the
        // fallback's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.fallback).visibility)
    }

    @Test
    fun gridBoundAgainHoldsOneCellPerItem() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val items = listOf("Les Lapins", "Les Robots").map {
            FormattedItem(Item(category = Category.Group(disabled = false), section = Section.Strip.StripFramed, title = it, imageId = "img", description = "desc"), FavoriteCardItem.FavoritesSquareOnGrid(1))
        }
        val binding = GridBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        val holder = GridViewHolder(binding)
        // Binding the same two items twice must leave two cells, not four: a second bind replaces
        // the grid's children rather than adding to them.
        holder.bind(items)
        holder.bind(items)
        assertEquals(2, binding.grid.childCount)
    }

    @Test
    fun itemWithoutActionDropsTheClickOfTheItemBoundBefore() {
        val context = RuntimeEnvironment.getApplication()
        ImageManager.setImageTailor(object : ImageUrlBuilder {
            override fun load(image: Image) {}
            override fun getUrl(imageId: String, imageType: ImageType, width: Int, imageRatio: ImageRatio?) =
                "http://localhost/$imageId"
        })
        ImageManager.setEnabled(true)
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        var clicks = 0
        val withAction = Item(
            category = Category.Group(disabled = false),
            section = Section.Strip.StripFramed,
            title = "Les Lapins",
            imageId = "img",
            description = "desc",
            primaryAction = ActionButton(execute = { clicks++ }),
        )
        val adapter = CardAdapter(createDefaultMapper(context.resources, Section.Strip.StripFramed))
        // The second item is a copy with no primaryAction, and it is bound into the same holder
        // after the first.
        adapter.submitItems(listOf(withAction, withAction.copy(title = "Les Ours", primaryAction = null)))

        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // The click reaches whatever listener the second bind left behind. A count of 0 shows the
        // first item's action was removed, not kept.
        holder.itemView.performClick()

        assertEquals(0, clicks)
    }

    @Test
    fun animatedCardResizesOnScrollOnlyWhileAttached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        // The card view is built directly, outside any adapter. Its first child is the view whose
        // width changes in response to a scroll.
        val card = RatioCardItem.Ratio3x4(width = 300, okooOutlineProvider = LargeCornerShape).createView(parent)
        val inner = (card as ViewGroup).getChildAt(0)
        // Each call runs 100 ms of main-looper work, sets the inner width to a marker of 1, fires
        // a scroll on the window's view tree, and returns the width. A value above 1 means the
        // card reacted; exactly 1 means it did not.
        fun widthAfterScroll(): Int {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            inner.layoutParams.width = 1
            // the window's dispatch of a scroll (package-private)
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView.viewTreeObserver, "dispatchOnScrollChanged")
            return inner.layoutParams.width
        }

        // Attach, detach, attach again: the card must react only while attached, and it must react
        // again after being reattached.
        parent.addView(card)
        assertTrue(widthAfterScroll() > 1)
        parent.removeView(card)
        assertEquals(1, widthAfterScroll())
        parent.addView(card)
        assertTrue(widthAfterScroll() > 1)
    }

    @Test
    fun tunnelFollowsCardsSubmittedInANewOrder() {
        val context = RuntimeEnvironment.getApplication()
        val items = listOf("Les Lapins", "Les Robots", "Les Ours").map {
            Item(category = Category.Group(disabled = false), section = Section.Strip.StripFramed, title = it, imageId = "img", description = "desc")
        }
        val cards = CardAdapter(createDefaultMapper(context.resources, Section.Strip.StripFramed))
        cards.submitItems(items)
        var moves = 0
        // The observer sits on the wrapping adapter, not on cards, so any move counted here was
        // forwarded by the wrapper from the inner adapter.
        WrappingTunnelAdapter(cards).registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { moves++ }
        })
        // Reversing three items makes the inner adapter report moves. The test asks only for more
        // than zero, since the exact count depends on how the diff is computed.
        cards.submitItems(items.reversed())
        assertTrue(moves > 0)
    }

    @Test
    fun homeGridGivenANewHomeTellsItsRow() {
        val adapter = HomeSliderAdapter { emptyList() }
        var changes = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        adapter.setHome(Home(emptyList(), KidsAgeGroup.Preschool))
        // Both calls pass equal empty homes, yet two onChanged calls are expected, so the adapter
        // notifies on every new Home even when it matches the last one.
        adapter.setHome(Home(emptyList(), KidsAgeGroup.Preschool))
        assertEquals(2, changes)
    }
}
