/*
 * Orders purpose items by their translated names, ignoring case. NFD normalization splits accented
 * letters into a base letter plus a combining mark, so "é" sorts beside "e" rather than after "z".
 */
package app.consent.ui

import java.text.Normalizer
import java.util.Comparator

internal class PurposeNameComparator(private val languagesHelper: TranslationManager) :
    Comparator<DescriptiveItem> {
    override fun compare(purpose1: DescriptiveItem, purpose2: DescriptiveItem): Int {
        val n1 = languagesHelper.getTranslation(purpose1.name)
        val n2 = languagesHelper.getTranslation(purpose2.name)
        val s1 = Normalizer.normalize(n1, Normalizer.Form.NFD)
        val s2 = Normalizer.normalize(n2, Normalizer.Form.NFD)
        return s1.compareTo(s2, ignoreCase = true)
    }
}
