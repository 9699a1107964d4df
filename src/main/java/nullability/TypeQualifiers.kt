/*
 * Bundles an optional qualifier, its info, a nullable flag and a warning-only flag.
 */
package nullability

class TypeQualifiers(
    val qualifier: NullabilityQualifier?,
    val qualifierInfo: QualifierInfo?,
    val nullable: Boolean,
    val warningOnly: Boolean = false
) {
    companion object {
        /**
         * Shared all-empty, non-nullable instance that getDEFAULT() returns.
         */
        private val DEFAULT = TypeQualifiers(null, null, false)
        fun getDEFAULT() = DEFAULT
    }
}
