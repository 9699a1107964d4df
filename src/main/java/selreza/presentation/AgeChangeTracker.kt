/*
 * Reports to tracking when an age change starts and when it is confirmed.
 */
package selreza.presentation

interface AgeChangeTracker {
    suspend fun startAgeChange(age: Int)
    suspend fun confirmAgeChange(oldAge: Int, newAge: Int)
}
