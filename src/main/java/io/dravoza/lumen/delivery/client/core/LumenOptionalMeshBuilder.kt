/*
 * Groups every optional setting the mesh builder accepts, and each setter returns this same
 * interface so an options block can chain them. Compared with the orchestrator set, it adds
 * meshProperty and latency.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOptionalMeshBuilder :
    LumenDeliveryClientKeyBuilder<LumenOptionalMeshBuilder>,
    LumenContentIdBuilder<LumenOptionalMeshBuilder>,
    LumenLogLevelBuilder<LumenOptionalMeshBuilder>,
    LumenProxyServerBuilder<LumenOptionalMeshBuilder>,
    LumenCustomerBundleIdBuilder<LumenOptionalMeshBuilder>,
    LumenMeshPropertyBuilder<LumenOptionalMeshBuilder>,
    LumenLatencyBuilder<LumenOptionalMeshBuilder>,
    LumenOrchestratorPropertyBuilder<LumenOptionalMeshBuilder>,
    LumenSilcConfigBuilder<LumenOptionalMeshBuilder>,
    LumenBackendHostBuilder<LumenOptionalMeshBuilder>
