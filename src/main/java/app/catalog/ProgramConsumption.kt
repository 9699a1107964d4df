/*
 * Pairs a program with how many seconds of it were consumed.
 */
package app.catalog

data class ProgramConsumption(
    val program: Program,
    val consumptionInSeconds: Int
)
