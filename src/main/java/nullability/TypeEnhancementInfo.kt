/*
 * Holds an optional qualifier plus per-parameter qualifiers, empty by default.
 */
package nullability

class TypeEnhancementInfo(
    val qualifier: TypeParameterQualifier? = null,
    val parametersInfo: List<TypeParameterQualifier> = listOf()
)
