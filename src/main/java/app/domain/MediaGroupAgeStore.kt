/*
 * Records the supported age bounds of each media group and returns an age for a group from a given
 * age.
 */
package app.domain

import app.catalog.EntityId

interface MediaGroupAgeStore {
    fun store(mediaGroupId: EntityId, minSupportedAge: Int, maxSupportedAge: Int)
    fun ageOf(mediaGroupId: EntityId, age: Int): Int
}
