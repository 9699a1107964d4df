/*
 * Holds an immutable snapshot of SDK state: the main state, internal and termination states, a
 * message, and activation states for orchestrator and mesh.
 */
package io.dravoza.lumen.delivery.client.core

data class LumenSdkState(
    // main state
    val main: LumenMaestroMainState,
    val internalMain: LumenSdkStateMain?,
    val termination: LumenSdkStateTermination?,
    val message: String?,
    // sub state
    val activationStateOrch: LumenSdkStateActivation?,
    val activationStateMesh: LumenSdkStateActivation?
) {
    /**
     * Builds newline-separated uppercase lines, where termination and message appear only when
     * present. A null internalMain or activation value still prints as "NULL", because toString on
     * null gives "null".
     */
    fun toLnString(): String {
        return StringBuilder().apply {
            append("MAIN : ${main.toString().uppercase()}")
            if (termination != null) {
                append("\nTERMINATED : ${termination.toString().uppercase()}")
            }
            append("\nSDK: ${internalMain.toString().uppercase()}")
            append("\nACTIVATION/ORCH : ${activationStateOrch.toString().uppercase()}")
            append("\nACTIVATION/MESH : ${activationStateMesh.toString().uppercase()}")
            if (!message.isNullOrEmpty()) {
                append("\nMESSAGE : ${message.uppercase()}")
            }
        }.toString()
    }
}
