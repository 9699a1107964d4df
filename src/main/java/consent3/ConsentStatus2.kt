/*
 * Three consent states, of which only ENABLED counts as accepted.
 */
package consent3

enum class ConsentStatus2(val value: Boolean) {
    UNSET(false),
    DISABLED(false),
    ENABLED(true);

    fun isAccepted(): Boolean = value
}
