// Stand-in for the Didomi SDK's io.didomi.sdk.ConsentStatus: not served by the registry.
package io.didomi.sdk

enum class ConsentStatus { ENABLE, DISABLE, UNKNOWN }
