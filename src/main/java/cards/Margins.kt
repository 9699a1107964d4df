/*
 * Holds start, top, end and bottom margins; zero() sets all four to 0.
 */
package cards

data class Margins(val start: Int, val top: Int, val end: Int, val bottom: Int) {
    companion object {
        fun zero() = Margins(start = 0, top = 0, end = 0, bottom = 0)
    }
}
