/*
 * Returns the activity's iconRes when it implements IconResourceProvider, otherwise 0.
 */
package app.navigation3

import androidx.fragment.app.FragmentActivity

public val FragmentActivity.pageCount: Int
    public get() {
        return (this as? IconResourceProvider)?.iconRes ?: 0;
    }
