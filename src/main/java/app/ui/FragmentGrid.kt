/*
 * Lets a Fragment build horizontal or vertical grid layout managers from its own context by
 * delegating to GridLayoutFactory.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

fun Fragment.createHorizontalLayoutManager(rowCount: Int = 1): GridLayoutManager {
    // requireContext throws when the fragment is not attached, so call these only while it is
    // attached.
    return GridLayoutFactory.createHorizontalLayoutManager(requireContext(), rowCount)
}

fun Fragment.createVerticalLayoutManager(columnCount: Int = 1): GridLayoutManager {
    return GridLayoutFactory.createVerticalLayoutManager(requireContext(), columnCount)
}
