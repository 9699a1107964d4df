/*
 * Builds DCInitStatus from a backend answer and a library-load result and reads its derived
 * activated and successful flags, one combination per assertion.
 */
package io.dravoza.lumen.delivery.client.core

import io.dravoza.lumen.delivery.client.core.internal.init.DCInitStatus
import io.dravoza.lumen.delivery.client.core.internal.init.DCInitStatusBackend
import io.dravoza.lumen.delivery.client.core.internal.init.DCInitStatusLibLoad
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The activation rule: a client is activated only when the native library loaded and the backend
 * answered yes; a "no" is a successful, not activated, initialization.
 */
class DCInitStatusTest {

    @Test
    fun activatedOnlyWithLibraryLoadedAndBackendYes() {
        // A local helper that only shortens the constructor call.
        fun status(backend: DCInitStatusBackend, lib: DCInitStatusLibLoad) = DCInitStatus(backend, lib)

        assertEquals(true, status(DCInitStatusBackend.YES, DCInitStatusLibLoad.SUCCESS).activated)
        assertEquals(false, status(DCInitStatusBackend.NO, DCInitStatusLibLoad.SUCCESS).activated)
        assertEquals(true, status(DCInitStatusBackend.NO, DCInitStatusLibLoad.SUCCESS).successful)
        // A failed library load blocks activation even with a YES from the backend.
        assertEquals(false, status(DCInitStatusBackend.YES, DCInitStatusLibLoad.FAILED).activated)
        // A failed backend answer with a library load not done is not a successful initialization.
        assertEquals(false, status(DCInitStatusBackend.FAILED, DCInitStatusLibLoad.NOT_DONE).successful)
        // The no-argument status is not activated.
        assertEquals(false, DCInitStatus().activated)
    }
}
