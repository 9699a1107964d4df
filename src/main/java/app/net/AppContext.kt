/*
 * Keeps the app Context weakly for resource lookups; setContext must run before any getter, and it
 * also creates the shared request queue.
 */
package app.net

import android.content.Context
import java.lang.ref.WeakReference

object AppContext {
    private lateinit var contextRef: WeakReference<Context>

    /**
     * Throws if setContext never ran or the context was already garbage collected.
     */
    fun getContext(): Context = contextRef.get()!!

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
        RequestQueueHolder.initialize(context)
    }

    fun getIntegerResource(integerCode: Int): Int
            = getContext().resources.getInteger(integerCode)

    fun getStringResource(stringCode: Int): String =
        getContext().getString(stringCode)
}
