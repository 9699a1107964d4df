/*
 * Null-propagating conversions from MeshStats to MeshStatsInternal, then to public LumenMeshStats.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenMeshStats

fun MeshStats?.from() =
    this?.let { MeshStatsInternal(it) }

fun MeshStatsInternal?.from() =
        this?.let { LumenMeshStats(it) }
