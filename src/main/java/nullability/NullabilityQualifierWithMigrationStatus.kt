/*
 * Pairs a NullabilityQualifier with a warning-only flag, false unless given.
 */
package nullability

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: NullabilityQualifier,
    val isForWarningOnly: Boolean = false
)
