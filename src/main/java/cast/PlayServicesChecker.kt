package cast

import android.content.Context
import com.google.android.gms.common.a_2

object PlayServicesChecker {

    /**
     * Only an exact success code counts; anything else means unavailable.
     */
    fun isPlayServicesAvailable(context: Context): Boolean {
        return hasPlayServices(context)
    }

    // 0 is the Play services "success" result code
    private fun hasPlayServices(context: Context) = a_2().g(context) == 0
}
