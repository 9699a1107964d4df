/*
 * Maps each tokenization workflow to the string that a video's workflow field is compared against.
 */
package fr.telrobex.player.core.scheduler

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class Workflow(val value: String) {
    /** Akamai token workflow */
    WORKFLOW_TOKEN_AKAMAI("token-akamai"),
    /** DRM workflow */
    WORKFLOW_TOKEN_VUALTO("token-vualto"),
    WORKFLOW_DAI("dai");
}
