package app.net

import android.content.Context
import com.android.volley.RequestQueue
import q7.l_2
import q7.n_2

object RequestQueueHolder {
    private lateinit var requestQueue: RequestQueue

    /**
     * This throws until initialize has run, which happens normally through AppContext.setContext.
     */
    fun add(request: l_2) {
        requestQueue.add(request)
    }

    fun initialize(context: Context) {
        // This replaces any queue that already exists, so requests are then added to the new
        // queue.
        requestQueue =  n_2.a(context)
    }
}
