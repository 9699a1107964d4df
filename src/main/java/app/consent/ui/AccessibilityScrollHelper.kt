/*
 * Installs accessibility delegates that scroll a RecyclerView as a screen reader moves focus: one
 * on the list scrolls to the focused child's adapter position and reports collection info, one on
 * a header scrolls back to the first item. Each call replaces the view's existing delegate.
 */
package app.consent.ui

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun addScrollToPositionAction(
    recyclerView: RecyclerView,
    position: Int
) {
    ViewCompat.setAccessibilityDelegate(recyclerView, object : AccessibilityDelegateCompat() {
        override fun onRequestSendAccessibilityEvent(
            host: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            // Scrolling before passing the event on brings the focused row into view;
            // getChildAdapterPosition maps the child to its adapter index.
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                (recyclerView.layoutManager as LinearLayoutManager)
                    .scrollToPosition(recyclerView.getChildAdapterPosition(child))
            }

            // Passing to the default keeps the event propagating to the parent.
            return super.onRequestSendAccessibilityEvent(host, child, event)
        }

        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Reports a hierarchical collection with position rows and one column.
            info.setCollectionInfo(
                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                    position,
                    1,
                    true
                )
            )
        }
    })
}

fun addHeaderScrollAction(
    recyclerView: RecyclerView,
    headerView: View
) {
    ViewCompat.setAccessibilityDelegate(headerView, object : AccessibilityDelegateCompat() {
        override fun onRequestSendAccessibilityEvent(
            host: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                val layoutManager = recyclerView.layoutManager
                // Checked cast: with any other layout manager the focus event passes through
                // without scrolling.
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPosition(0)
                }
            }

            return super.onRequestSendAccessibilityEvent(host, child, event)
        }
    })
}
