/*
 * Supplies the attempts count as a read-only integer property.
 */
package consent.gate

interface ConsentResourcesProvider {
    val attempts: Int
}
