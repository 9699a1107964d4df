/*
 * Checks that the TV Koin graph built by TvKoin.start can create every registered definition. It
 * also checks that the view-model factory makes the main view models, and that the app starts in
 * the Start state with one shared main view model.
 */
package fr.telrobex.kids.tv

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import viewmodel.AppViewModel
import viewmodels.HomeViewModel
import viewmodels.SplashViewModel

/** The TV program's Koin graph resolves every declaration, and its start state is the splash. */
@RunWith(RobolectricTestRunner::class)
class TvKoinModulesTest {

    @After fun tearDown() { stopKoin() }

    @OptIn(KoinInternalApi::class)
    @Test fun everyDeclarationResolves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val tvModule = TvKoin.start(app)
        val koin = GlobalContext.get()

        // Reads Koin's internal registry, hence the opt-in; distinct drops definitions registered
        // under several keys.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // At least 25 definitions, so an empty or partial graph cannot pass.
        assertTrue(definitions.size >= 25)
        // Each definition is resolved by its primary type and qualifier, and any missing
        // dependency throws and fails the test.
        definitions.forEach { koin.get<Any>(it.primaryType, it.qualifier) }

        listOf(SplashViewModel::class.java, HomeViewModel::class.java, AppViewModel::class.java)
            .forEach { assertTrue(it.isInstance(tvModule.viewModelFactory.create(it))) }
        assertEquals(fr.telrobex.kids.presentation.features.app.internal.AppViewState.Start, tvModule.appState.current)
        // The same instance both times: mainViewModel is shared, not rebuilt per call.
        assertTrue(tvModule.mainViewModel() === tvModule.mainViewModel())
    }
}
