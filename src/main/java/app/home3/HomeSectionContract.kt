/*
 * Operations a home section exposes: attach to a RecyclerView, take Home data, clear, save and
 * restore state.
 */
package app.home3

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.home.Home

interface HomeSectionContract {
    fun clear()
    fun attachTo(recyclerView: RecyclerView)
    fun saveState(outState: Bundle)
    fun restoreState(savedState: Bundle?)
    fun setHome(home: Home)
}
