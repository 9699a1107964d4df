/*
 * Prunes a list of purpose categories in place, so that each purpose and each category appears at
 * most once and only available purposes remain. filterCategories walks the top-level entries in
 * order and records the ids already listed in two sets. The private helpers use an entry's type,
 * its id fields and those sets to decide whether the entry or a child is dropped. Both the
 * receiver list and the children lists are changed, and a copy of the result is returned.
 */
package app.consent.ui

import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.purpose.common.model.PurposeCategory.Type
import io.didomi.sdk.purpose.common.model.PurposeCategory.Type.Category
import io.didomi.sdk.purpose.common.model.PurposeCategory.Type.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory.Type.Unknown

internal fun MutableList<PurposeCategory>.filterCategories(availablePurposeIds: Set<String>): List<PurposeCategory> {
  // Loop through the categories and their children to find if:
  // - a purpose / category is listed more than once
  val alreadyListedPurposesIds = mutableSetOf<String>()
  val alreadyListedCategoriesIds = mutableSetOf<String>()
  val categoriesToRemove = mutableSetOf<PurposeCategory>()

  for (category in this) {
    when {
      // A true result from shouldListCategory means the entry is removed, not listed.
      shouldListCategory(category, alreadyListedPurposesIds, alreadyListedCategoriesIds, availablePurposeIds) -> {
        categoriesToRemove.add(category)
      }

      category.getType() == Purpose -> {
        alreadyListedPurposesIds.add(category.purposeId)
        // Prevent processing its children if it's a purpose type
        if (category.children.isNotEmpty()) {
          category.children.clear()
        }
      }

      else -> {
        // Check if the children must be removed or not
        val childrenToRemove = mutableSetOf<PurposeCategory>()
        if (category.getType() == Category) {
          alreadyListedCategoriesIds.add(category.id)
        }
        for (child in category.children) {
          if (shouldRemoveChild(child, alreadyListedPurposesIds, availablePurposeIds)) {
            childrenToRemove.add(child)
          } else {
            alreadyListedPurposesIds.add(child.purposeId)
          }
        }
        category.children.removeAll(childrenToRemove)
        // A category whose children were all removed is removed as well.
        if (category.children.isEmpty()) {
          categoriesToRemove.add(category)
        }
      }
    }
  }

  // Removal waits until the loop ends, so the list is not changed while it is being iterated.
  this.removeAll(categoriesToRemove)
  return this.toList()
}

private fun shouldListCategory(
  category: PurposeCategory,
  alreadyListedPurposesIds: Set<String>,
  alreadyListedCategoriesIds: Set<String>,
  availablePurposeIds: Set<String>
) = when (category.getType()) {
  Purpose -> isPurposeSkipped(category, alreadyListedPurposesIds, availablePurposeIds)
  Category -> {
    // A category stays only if it has an id, no purposeId, and that id has not been seen earlier
    // in the list.
    val categoryWouldBeListed = category.id
      .isNotEmpty() && category.purposeId
      .isEmpty() && !alreadyListedCategoriesIds.contains(category.id)
    !categoryWouldBeListed
  }

  Unknown -> true
}

private fun shouldRemoveChild(
  category: PurposeCategory,
  alreadyListedPurposesIds: Set<String>,
  availablePurposeIds: Set<String>
) = when (category.getType()) {
  // Nested categories and unknown entries are always dropped as children, so only purposes can
  // survive.
  Purpose -> isPurposeSkipped(category, alreadyListedPurposesIds, availablePurposeIds)
  Category, Unknown -> true
}

private fun isPurposeSkipped(
  category: PurposeCategory,
  alreadyListedPurposesIds: Set<String>,
  availablePurposeIds: Set<String>
): Boolean {
  // A purpose passes only when its id is empty, its purposeId is set, that purposeId has not been
  // listed yet and it is available. For example, id "" with purposeId "p1" passes once if p1 is
  // available, and a second entry with "p1" is then skipped.
  return (category.id.isNotEmpty() || category.purposeId.isEmpty())
    || alreadyListedPurposesIds.contains(category.purposeId)
    || !availablePurposeIds.contains(category.purposeId)
}

internal fun PurposeCategory.getType() = Type.fromString(this.typeAsString)
