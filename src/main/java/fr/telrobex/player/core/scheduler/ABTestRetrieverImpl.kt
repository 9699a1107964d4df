/*
 * Returns the enabled A/B test names. It reads them from preferences when the last saved fetch is
 * under a day old, and otherwise from the web service. A fresh response is stored along with the
 * request time.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.telrobex.player.util.ABTestPrefsUtils
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.webservice.service.abtest.ABTestWebService
import java.io.BufferedReader
import java.io.InputStreamReader

@InternalApi
class ABTestRetrieverImpl(private val webService: ABTestWebService, private val context: Context) : ABTestRetriever {

    companion object {
        /**
         * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
         */
        private const val MIN_BETWEEN_REQUEST = 1000 * 60 * 60 * 24
    }

    override suspend fun retrieve(): List<String> {
        val lastRequestTime = ABTestPrefsUtils.getLastRequestTime(context)

        if (System.currentTimeMillis() - lastRequestTime < MIN_BETWEEN_REQUEST) {
            return ABTestPrefsUtils.getEnabledABTest(context)?.toList() ?: emptyList()
        }

        with(try {
                webService.getABTest()
            } catch (e: Exception) {
                // A failed network call returns an empty list rather than the cached set.
                return emptyList()
            }){
            var abTestList: List<String>
            try {
                // The body is read as UTF-8; a null body throws at !! and lands in the catch
                // below.
                val reader = BufferedReader(InputStreamReader(body()!!.byteStream(), Charsets.UTF_8.newDecoder()))
                val itemType = object : TypeToken<ArrayList<String?>?>() {}.type
                abTestList = Gson().fromJson(reader, itemType)
                // The request time is saved only after parsing and the set save succeed, so any
                // failure lets the next call try the network again.
                ABTestPrefsUtils.saveEnabledABTest(context, abTestList.toSet())
                ABTestPrefsUtils.saveRequestTime(context, System.currentTimeMillis())
            } catch (e: Exception) {
                return emptyList()
            }

            return abTestList

        }
    }
}
