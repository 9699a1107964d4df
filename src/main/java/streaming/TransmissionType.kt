/*
 * Each transmission carries a lowercase string, and fromValue maps a string back to its constant.
 */
package streaming

/**
 * STANDARD hits are sent at once; DISCONNECTED hits were kept while offline and sent later.
 */
enum class TransmissionType(val value: String) {
    STANDARD("standard"),
    DISCONNECTED("disconnected");

    /**
     * The match is exact and case-sensitive, so "Disconnected", null and "" all give STANDARD, and
     * only "disconnected" gives DISCONNECTED.
     */
    companion object {
        /** An absent or unknown value is a standard transmission. */
        fun fromValue(value: String?): TransmissionType = values().firstOrNull { it.value == value } ?: STANDARD
    }
}
