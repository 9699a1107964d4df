// Stand-in for the Didomi SDK's io.didomi.sdk.exceptions.DidomiNotReadyException: not served by the registry.
package io.didomi.sdk.exceptions

class DidomiNotReadyException(message: String = "Didomi SDK is not ready") : Exception(message)
