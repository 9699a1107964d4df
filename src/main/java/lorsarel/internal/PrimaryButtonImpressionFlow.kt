/*
 * Works as a cold filter over an upstream flow: each collect call collects the source once, and
 * hits whose isPrinted is false never reach the collector.
 */
package lorsarel.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import videos.PrimaryButtonHit

/** Passes on only the hits that are printed. */
internal class PrimaryButtonImpressionFlow(
    private val source: Flow<PrimaryButtonHit>
) : Flow<PrimaryButtonHit> {

    override suspend fun collect(collector: FlowCollector<PrimaryButtonHit>) {
        val filteredCollector = object : FlowCollector<PrimaryButtonHit> {
            override suspend fun emit(value: PrimaryButtonHit) {
                if (value.isPrinted) {
                    // Emitting directly inside the upstream emit means downstream suspension also
                    // suspends the source.
                    collector.emit(value)
                }
            }
        }

        source.collect(filteredCollector)
    }
}
