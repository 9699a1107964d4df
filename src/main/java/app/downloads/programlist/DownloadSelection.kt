/*
 * Computes the selection after a program is tapped. Outside editing, it opens editing with only
 * that program; inside editing, it toggles the program.
 */
package app.downloads.programlist

fun selectProgram(mode: MediaSelection, programId: MediaId): MediaSelection.Editing {
    return selectProgramMode(mode, programId)
}

// Starts an editing selection with the program, or toggles it in the current one.
private fun selectProgramMode(
        mode: MediaSelection,
        programId: MediaId): MediaSelection.Editing {
    return if (mode is MediaSelection.Editing) updateProgramSelection(mode, programId) else MediaSelection.Editing(listOf(programId))
}


private fun toggleProgram(programs: List<MediaId>, programId: MediaId): List<MediaId> {
    // Adds the id when it is absent and removes it when present, e.g. [a, b] with b gives [a], and
    // [a] with c gives [a, c].
    return if (programs.contains(programId)) programs - programId else programs + programId
}

private fun updateProgramSelection(
        editing: MediaSelection.Editing,
        programId: MediaId): MediaSelection.Editing {
    val newSelection = toggleProgram(editing.selection, programId)
    return editing.copy(selection = newSelection)
}
