/*
 * Serializable language tag pairing a TagType with a string value. Two tags are equal when both
 * type and value match, and hashCode combines the same fields as 31 * type + value.
 */
package locale

import java.io.Serializable

class LanguageTag(
    val type: TagType,
    val value: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return when {
            other !is LanguageTag -> false
            type == other.type && value == other.value -> true
            else -> false
        }

    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    companion object {
    }

    enum class TagType(val tag: String) {
        LANGUAGE("language")
    }
}
