package page

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * One page of a view pager: a view that shows content of type T.
 */
abstract class PageView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
