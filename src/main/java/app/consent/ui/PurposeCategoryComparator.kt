/*
 * Orders purposes by the index of the category naming their id; unmatched purposes get
 * Int.MAX_VALUE and sort last, so a purpose at category 2 sorts before one with no category.
 */
package app.consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

class PurposeCategoryComparator(
    private val categories: List<PurposeCategory>
) : Comparator<Purpose> {
    override fun compare(purpose1: Purpose, purpose2: Purpose): Int {
        var purpose1Index = Int.MAX_VALUE
        var purpose2Index = Int.MAX_VALUE
        for ((i, purposeCategory) in categories.withIndex()) {
            if (purpose1.id == purposeCategory.purposeId) {
                purpose1Index = i
            } else if (purpose2.id == purposeCategory.purposeId) {
                purpose2Index = i
            }
        }
        return compareValues(purpose1Index, purpose2Index)
    }
}
