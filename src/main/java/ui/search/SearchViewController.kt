/*
 * Drives the search panel views from a Query model and an optional Filter. The init block styles
 * the field and installs the touch and query-text listeners. Each bind call then reapplies the
 * model's terms after a delay, shows or hides the filter switch and title, and rewires the cancel
 * button and focus listener. Typed text goes to onQueryChange, focusing the field runs startSearch
 * and the cancel button runs cancelSearch. unbindListeners clears every listener this class sets.
 */
package ui.search

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.SearchView
import app.binding.SearchBinding
import app.search3.Filter
import app.search3.Query
import app.ui.util.loadDrawable
import app.ui.util.setBackgroundCompat
import app.ui.util.setThrottledClickListener
import fr.telrobex.zouzous.R

class SearchViewController(
    private val binding: SearchBinding,
    val onQueryChange: (String) -> Unit
) {

  init {
    setupSearchBackground()
    bindTouchListeners()
    setQueryListener()
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun bindTouchListeners() {
    // Touches on the list or the container only drop search focus; returning false lets the views
    // handle the event as usual.
    binding.programsRecyclerView.setOnTouchListener { _, _ -> onSearchTouch() }
    binding.container.setOnTouchListener { _, _ -> onFilterTouch() }
  }

  @SuppressLint("ClickableViewAccessibility")
  fun unbindListeners() {
    with(binding) {
      programsRecyclerView.setOnTouchListener(null)
      container.setOnTouchListener(null)
      searchField.setOnQueryTextListener(null)
      searchField.setOnQueryTextFocusChangeListener(null)
      searchField.setOnSearchClickListener(null)
      searchField.setOnCloseListener(null)
      cancelButton.setOnClickListener(null)
    }
  }

  private fun setQueryListener() {
    binding.searchField.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      // Every text change reaches onQueryChange, including the empty text written by the cancel
      // button and the terms written by scheduleFilter; false keeps SearchView's default handling.
      override fun onQueryTextChange(newText: String): Boolean {
        onQueryChange(newText)
        return false
      }

      override fun onQueryTextSubmit(query: String): Boolean {
        // Submitting only drops focus, because the text already reached onQueryChange while it was
        // typed.
        clearSearchFocus()
        return false
      }
    })
  }

  private fun setupSearchBackground() {
    binding.searchField.setBackgroundCompat(
        binding.root.context.loadDrawable(
            R.drawable.ic_search_background
        )
    )
  }

  fun expandSearch() {
    // Opens the collapsed SearchView so its text field shows.
    binding.searchField.isIconified = false
  }

  fun bind(
    query: Query,
    filterModel: Filter?,
    renderTextModel: String?
  ) {
    renderQuerySearch(query)
    bindFilter(filterModel)
    bindTitle(renderTextModel)
  }

  private fun bindTitle(titleText: String?) {
    // showTitleText returns a non-null Unit, so hideTitle runs only for a null title; INVISIBLE
    // keeps the label's space in the layout.
    titleText?.showTitleText() ?: hideTitle()
  }

  private fun bindFilter(filterModel: Filter?) {
    filterModel?.showSwitch() ?: hideSwitch()
  }

  private fun setupCancelButton(searchPanelModel: Query) {
    // Each render installs a new listener that replaces the previous one, so cancel always acts on
    // the latest Query; the steps scroll to the top, clear the text without submitting, drop focus
    // and hide the button before notifying the model.
    binding.cancelButton.setThrottledClickListener {
      binding.programsRecyclerView.scrollToPosition(0)
      binding.searchField.setQuery("", false)
      clearSearchFocus()
      binding.cancelButton.visibility = View.GONE
      searchPanelModel.cancelSearch.execute()
    }
  }

  private fun renderQuerySearch(searchPanelModel: Query) {
    val searchField = binding.searchField
    // Field "cat" with terms "cat" skips the whole render, while terms "dog" or a blank field
    // schedules a write of the terms.
    if (searchField.query.isBlank() || searchPanelModel.terms != searchField.query.toString()) {
      // isIdle is read before setupCancelButton installs a click listener, so it is true only the
      // first time a render gets this far.
      scheduleFilter(200L, searchPanelModel, isIdle())
      setupCancelButton(searchPanelModel)
      setFocusListener(searchPanelModel)
    }
  }

  // Applies the model's terms later, unless the user typed in the meantime (first binding always applies).
  private fun scheduleFilter(
    durationInMs: Long,
    query: Query,
    isFirstSet: Boolean
  ): Runnable {
    with(binding) {
      // Snapshot taken now: if the field reads "ca" here but "cat" 200 ms later, the user typed
      // and the model's terms are not written.
      val textExceptLast = searchField.query.toString()
      val runnable =
        Runnable { if (textExceptLast == searchField.query.toString() || isFirstSet) searchField.setQuery(query.terms, false) }
      searchField.postDelayed(runnable, durationInMs)
      return runnable
    }
  }

  private fun setFocusListener(searchPanelModel: Query) {
    binding.searchField.setOnQueryTextFocusChangeListener { _, isFocused ->
      binding.cancelButton.visibility =
        if (!binding.searchField.query.isNullOrEmpty() || isFocused) View.VISIBLE else View.GONE
      if (isFocused) {
        searchPanelModel.startSearch.execute()
      }
    }
  }

  private fun hideSwitch() = with(binding) {
    filterSwitch.visibility = View.INVISIBLE
  }

  private fun hideTitle() = with(binding) {
    searchInfo.visibility = View.INVISIBLE
  }

  private fun isIdle(): Boolean {
    return !binding.cancelButton.hasOnClickListeners()
  }

  private fun String.showTitleText() = with(binding.searchInfo){
    text = this@showTitleText
    visibility = View.VISIBLE
  }

  private fun Filter.showSwitch() = with(binding.filterSwitch) {
    visibility = View.VISIBLE
    // No-op listener so that updating the state below doesn't trigger the previous listener.
    setOnCheckedChangeListener { _, _ -> }
    text = label
    isChecked = selected
    // Installed only after isChecked is set, so only the user's later changes run toggle.
    setOnCheckedChangeListener { _, _ -> this@showSwitch.toggle.execute() }
  }

  private fun clearSearchFocus() {
    binding.searchField.clearFocus()
  }

  private fun onFilterTouch(): Boolean {
    clearSearchFocus()
    return false
  }

  private fun onSearchTouch(): Boolean {
    clearSearchFocus()
    return false
  }

}
