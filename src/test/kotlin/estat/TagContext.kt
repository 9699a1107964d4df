/*
 * Gives AppContext the test application without calling AppContext.setContext, writing its private
 * contextRef field by reflection.
 */
package estat

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.net.AppContext
import java.lang.ref.WeakReference

/**
 * Gives the tag its context the way AppContext.setContext does, without building the Volley
 * queue: Volley's network classes need org.apache.http, which Robolectric's android-all lacks.
 */
fun setTagContext() {
    // contextRef is made accessible and set on the AppContext object to a WeakReference of the
    // Robolectric application.
    AppContext::class.java.getDeclaredField("contextRef").apply { isAccessible = true }
        .set(AppContext, WeakReference(ApplicationProvider.getApplicationContext<Application>()))
}
