/*
 * Builds a CampaignMapper bound to the tracking sender given at call time.
 */
package app.campaign

import tracking.TrackingSender

class CampaignMapperFactory() {
    fun create(actionExecutor: TrackingSender) =
        CampaignMapper(executor = actionExecutor)
}
