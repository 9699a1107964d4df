/*
 * Supplies a randomly chosen set of three numbered French words. The sets come from a fixed table
 * of eight held in the companion object, so every instance shares the same table.
 */
package domain.usecases

import app.catalog.PasswordItem
import app.catalog.WordSet

class WordSetProvider {

    fun pickWordSet():WordSet {
        // Uses Kotlin's List.random with the default generator, so each of the eight sets is
        // equally likely. Repeated calls may return the same set.
        return wordSets.random()
    }

    companion object {

        /**
         * Each PasswordItem pairs a number from 1 to 6 with its French word, for example 3 with
         * "trois". A set may repeat a word, as the second and fourth sets do, and the order within
         * each set is kept.
         */
        private val wordSets = listOf(
            WordSet(
                words = listOf(
                    PasswordItem(1, "un"),
                    PasswordItem(2, "deux"),
                    PasswordItem(6, "six"),
                )
            ),
            WordSet(
                words = listOf(
                    PasswordItem(3, "trois"),
                    PasswordItem(3, "trois"),
                    PasswordItem(4, "quatre"),
                ),
            ),
            WordSet(
                words = listOf(
                    PasswordItem(2, "deux"),
                    PasswordItem(5, "cinq"),
                    PasswordItem(1, "un"),
                )
            ),
            WordSet(
                words = listOf(
                    PasswordItem(4, "quatre"),
                    PasswordItem(3, "trois"),
                    PasswordItem(4, "quatre"),
                )
            ),
            WordSet(
                words = listOf(
                    PasswordItem(2, "deux"),
                    PasswordItem(5, "cinq"),
                    PasswordItem(3, "trois"),
                )
            ),
            WordSet(
                words = listOf(
                    PasswordItem(1, "un"),
                    PasswordItem(5, "cinq"),
                    PasswordItem(2, "deux")
                )
            ),
            WordSet(
                words = listOf(
                    PasswordItem(5, "cinq"),
                    PasswordItem(1, "un"),
                    PasswordItem(6, "six"),
                )
            ),
            WordSet(
                words = listOf(
                    PasswordItem(3, "trois"),
                    PasswordItem(6, "six"),
                    PasswordItem(4, "quatre")
                )
            ),
        )
    }
}
