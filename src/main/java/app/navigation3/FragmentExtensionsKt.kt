package app.navigation3

import androidx.fragment.app.j_2

/**
 * Zero when the fragment does not implement IconResourceProvider; otherwise its icon resource.
 */
public val j_2.pageCount: Int
    public get() {
        return (this as? IconResourceProvider)?.getIconResource() ?: 0;
    }
