/*
 * Joins the stats callback and the SDK state listener into one contract.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenStreamStatsStateListener<T, V> : LumenStreamStatsListener<T>, LumenSdkStateListener<V>
