/*
 * Holds one app-wide Volley request queue; initialize, called from AppContext.setContext, must run
 * before add, and a repeat call replaces the queue.
 */
package app.net

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.Request
import com.android.volley.toolbox.Volley

object RequestQueueHolder {
    private lateinit var requestQueue: RequestQueue

    fun add(request: Request<*>) {
        requestQueue.add(request)
    }

    fun initialize(context: Context) {
        requestQueue =  Volley.newRequestQueue(context)
    }
}
