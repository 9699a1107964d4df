/*
 * Copies translated texts onto items in place. Only non-null translated fields overwrite, and
 * items with no entry for their id stay unchanged.
 */
package app.consent.ui

fun DescriptiveItem.applyTranslation(translation: InternalPurpose) {
    translation.name?.let { name = it }
    translation.description?.let { description = it }
    translation.descriptionLegal?.let { descriptionLegal = it }
}

fun Set<DescriptiveItem>.applyTranslations(translations: Map<String, InternalPurpose>) {
    this.forEach { item ->
        translations[item.id]?.let {
            item.applyTranslation(it)
        }
    }
}
