/*
 * Activity callback type the tracker implements and the factory returns.
 */
package lifecycle

import android.app.Application

internal interface AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks
