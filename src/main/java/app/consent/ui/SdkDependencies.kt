/*
 * Open holder bundling the SDK initialize parameters with three repositories, each property
 * overridable by subclasses.
 */
package app.consent.ui

import io.didomi.sdk.DidomiInitializeParameters

open class SdkDependencies(
    open val parameters: DidomiInitializeParameters,
    open val userAgentRepository: UserAgent,
    open val organizationUserRepository: ItemHolder,
    open val localPropertiesRepository: ConfigParams
)
