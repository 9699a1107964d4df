package fr.telrobex.kids.tv

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import api.impl.ApiClientFactory
import contentserver.ContentServer
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.tv.technicalerror.TvTechnicalErrorFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.HomeViewModel

/** Technical error: home content that cannot load shows the error; retry goes home once the content answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvTechnicalErrorTest {
    private val server = ContentServer()
    private val again = ContentServer()

    @After fun tearDown() {
        ApiClientFactory.baseUrlOverride = null
        again.stop()
        stopKoin()
    }

    @Test fun errorThenRetryGoesHome() {
        // the content stand-in is not answering
        ApiClientFactory.baseUrlOverride = server.start(port = 0)
        val url = ApiClientFactory.baseUrlOverride
        server.stop()
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        tvModule.getKoin().get<HomeViewModel>().load()
        assertTrue(TvKoin.idleUntil { tvModule.appState.current == AppViewState.Error })

        val (_, fragment) = TvScreens.show(tvModule, TvTechnicalErrorFragment::class.java)
        val view = fragment.requireView()
        assertTrue(view.findViewById<TextView>(R.id.tvError).text.startsWith("Oups"))
        val retry = view.findViewById<Button>(R.id.primaryButton)
        assertEquals("Réessayer", retry.text.toString())

        retry.performClick()
        TvKoin.idleUntil(seconds = 3) { false }
        assertEquals(AppViewState.Error, tvModule.appState.current)

        // the content answers again, on the same address
        again.start(port = url!!.substringAfterLast(':').trim('/').toInt())
        retry.performClick()
        assertTrue(TvKoin.idleUntil { tvModule.appState.current == AppViewState.Home })
    }
}
