/*
 * Keeps a list of selected app features, with add, remove and read.
 */
package app.domain

import app.catalog.AppFeature

interface ProgramSelectionStore {
    fun store(value: AppFeature)
    fun remove(value: AppFeature)
    fun get(): List<AppFeature>
}
