/*
 * ViewPager adapter over an append-only list of PageViews, where each page is its own key object.
 * instantiateItem attaches the view at a position and returns it, isViewFromObject matches by
 * identity, and destroyItem detaches it again.
 */
package pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import page.PageView

class PageViewPagerAdapter : PagerAdapter() {

    private val pageViews = mutableListOf<PageView<*>>()

    override fun instantiateItem(container: ViewGroup, position: Int): PageView<*> {
        return pageViews[position]
            .also { pageView -> container.addView(pageView) }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as PageView<*>)
    }

    override fun getCount(): Int = pageViews.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    fun addPageView(pageView: PageView<*>) {
        pageViews += pageView
    }
}
