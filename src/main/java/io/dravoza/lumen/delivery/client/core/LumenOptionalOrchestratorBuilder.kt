/*
 * Optional settings for the orchestrator builder: the mesh set without meshProperty and latency,
 * with each setter returning this interface for chaining.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOptionalOrchestratorBuilder :
    LumenDeliveryClientKeyBuilder<LumenOptionalOrchestratorBuilder>,
    LumenContentIdBuilder<LumenOptionalOrchestratorBuilder>,
    LumenOrchestratorPropertyBuilder<LumenOptionalOrchestratorBuilder>,
    LumenLogLevelBuilder<LumenOptionalOrchestratorBuilder>,
    LumenCustomerBundleIdBuilder<LumenOptionalOrchestratorBuilder>,
    LumenProxyServerBuilder<LumenOptionalOrchestratorBuilder>,
    LumenSilcConfigBuilder<LumenOptionalOrchestratorBuilder>,
    LumenBackendHostBuilder<LumenOptionalOrchestratorBuilder>
