/*
 * Wraps a Kotlin Set<Int> as the IAB TCF IntIterable type. The set is copied on construction, so
 * later changes to the caller's set are not seen, and each intIterator call walks a fresh copy.
 */
package app.consent.ui

import com.iabtcf.utils.IntIterable
import com.iabtcf.utils.IntIterator

object IntIterableFactory {
    fun asIntIterable(intSet: Set<Int>): IntIterable {
        return SetIntIterable(intSet)
    }

    class SetIntIterable(intSet: Set<Int>) : IntIterable() {

        private val intSet: Set<Int> = intSet.toSet()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IntIterable) return false
            // Compares element sets, so this equals any IntIterable holding the same numbers,
            // whatever its class.
            if (intSet != other.toSet()) return false
            return true
        }

        override fun contains(element: Int): Boolean = intSet.contains(element)

        override fun hashCode(): Int = intSet.hashCode()

        override fun intIterator(): SetIntIterator = SetIntIterator(intSet)
    }


    class SetIntIterator(intSet: Set<Int>) : IntIterator {
        /**
         * Iterates a list copy, so remove() changes only that copy, never the wrapped set.
         */
        private val iterator = intSet.toMutableList().iterator()

        override fun nextInt(): Int = iterator.next()

        override fun hasNext(): Boolean = iterator.hasNext()

        override fun next(): Int = iterator.next()

        override fun remove() = iterator.remove()
    }
}
