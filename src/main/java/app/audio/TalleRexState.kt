package app.audio

/**
 * Loading always precedes a Content value in each collection of start().
 */
sealed class TalleRexState {
    object Loading : TalleRexState()

    sealed class Content(
        val zenviLiaUi: ZenviLiaUi
    ) : TalleRexState() {
        class WithContent(
            zenviLiaUi: ZenviLiaUi,
            val audioItemUis: List<AudioItemUi>,
            val preselectionId: Long?
        ) : TalleRexState.Content(zenviLiaUi)

        /**
         * Used when the podcast has no audios.
         */
        class Empty(
            zenviLiaUi: ZenviLiaUi,
            val emptyUi: EmptyUi
        ) : TalleRexState.Content(zenviLiaUi)
    }

}
