package io.dravoza.lumen.delivery.client.core

import io.dravoza.lumen.delivery.client.core.internal.init.DCInitStatus

/**
 * Receives the result of an initializeApp call.
 */
typealias DCInitListener = (DCInitStatus) -> Unit
