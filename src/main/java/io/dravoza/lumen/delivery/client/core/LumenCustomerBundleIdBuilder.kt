/*
 * Builder step that takes a customer bundle id and returns T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenCustomerBundleIdBuilder<out T> {

    fun customerBundleId(customerBundleId: String): T
}
