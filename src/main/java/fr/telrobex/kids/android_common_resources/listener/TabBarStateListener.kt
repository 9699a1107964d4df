/*
 * A single int slot on the host; MainActivity keeps it in memory only, starting at -1.
 */
package fr.telrobex.kids.android_common_resources.listener

/**
 * Implemented by the activity hosting a program or collection page: keeps the page's selected tab
 * while the page is left and shown again (-1 when none is kept).
 */
interface TabBarStateListener {
    fun getTabBarIndex(): Int
    fun setTabBarIndex(index: Int)
}
