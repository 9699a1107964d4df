/*
 * Base for loaders that fetch a URL and report the outcome to registered listeners. Subclasses
 * implement load, fill url and response, and call notifyListeners. shouldLoad defaults to always
 * loading.
 */
package urlredirect

abstract class BaseLoader constructor(manifestAuth: Map<String, String>? = null) {

    interface Listener {
        fun onUrlResolved(url: String?)
    }

    open var url: String? = null
    open var token: String? = null
    open var response: String? = null

    open var listeners: ArrayList<Listener>? = ArrayList()

    /**
     * Each listener gets the current url, which is null if no load has set it.
     */
    open fun notifyListeners() {
        listeners?.let {
            for (listener in it) {
                listener.onUrlResolved(url)
            }
        }
    }

    /**
     * Null listeners are ignored; the same listener can be added more than once.
     */
    open fun addListener(listener: Listener?) {
        if (listener != null) {
            listeners?.add(listener)
        }
    }

    abstract fun load(url: String, token: String? = null, contents: String? = null)
    open fun shouldLoad(lastManifest: String?): Boolean {
        return true
    }
}
