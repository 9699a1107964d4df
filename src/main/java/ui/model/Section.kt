/*
 * Closed hierarchy of section layouts: strips, heroes, badges, rows and an empty case, so a when
 * over it can be exhaustive.
 */
package ui.model

sealed class Section {
    sealed class Strip : Section() {
        object StripFramed : Strip()
        object StripPlain : Strip()

    }

    sealed class Hero : Section() {
        object HeroCard : Hero()
        object HeroFull : Hero()
        object HeroHalf : Hero()
        object HeroFlat : Hero()
    }

    object Empty : Section()

    sealed class Badge : Section() {
        object BadgeNew : Badge()
        object BadgeFree : Badge()
        object BadgeLive : Badge()
    }

    /**
     * SeasonItem requires a section of this Row kind.
     */
    sealed class Row : Section() {
        object RowNarrow : Row()
        object RowWide : Row()
    }

}
