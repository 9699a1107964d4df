/*
 * Models a child's age as a closed set of bands: three variants check their age against a range
 * from AgeRanges when built, while Toddler is fixed at 3.
 */
package app.catalog

sealed class Age {
    abstract val age: Int

    data class PreSchool(override val age: Int) : Age() {
        init {
            val range = AgeRanges.preSchool()
            // Both ends of the band are inclusive; an age outside it makes require throw
            // IllegalArgumentException, so no such instance exists.
            require(age in range.start..range.last)
        }
    }

    data class Kids(override val age: Int) : Age() {
        init {
            val range = AgeRanges.kids()
            require(age in range.start..range.last)
        }
    }

    data class Tweens(override val age: Int) : Age() {
        init {
            val range = AgeRanges.tweens()
            require(age in range.start..range.last)
        }
    }

    object Toddler : Age() {
        override val age: Int = 3
    }

    companion object
}
