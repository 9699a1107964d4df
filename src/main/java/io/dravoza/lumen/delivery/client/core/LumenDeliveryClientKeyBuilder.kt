/*
 * Builder step that takes a delivery client key and returns T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenDeliveryClientKeyBuilder<out T> {

    fun deliveryClientKey(deliveryClientKey: String): T

}
