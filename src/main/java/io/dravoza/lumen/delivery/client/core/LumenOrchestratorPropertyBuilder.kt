/*
 * Declares an orchestrator property setter that returns T, so chains keep their type.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOrchestratorPropertyBuilder<T> {
    fun orchestratorProperty(orchestratorProperty: String): T
}
