package app.consumption

import app.catalog.EntityId

/**
 * Visible only within this module; pairs a program id with the seconds spent on it.
 */
internal data class SimpleProgramConsumption(
    val programId: EntityId.ProgramId,
    val consumptionInSeconds: Int // Time spend on the program, in second
)
