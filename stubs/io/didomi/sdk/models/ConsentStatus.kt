// Stand-in for the Didomi SDK's io.didomi.sdk.models.ConsentStatus (enabled / disabled id sets): not served by the registry.
package io.didomi.sdk.models

data class ConsentStatus(val enabled: Set<String>, val disabled: Set<String>)
