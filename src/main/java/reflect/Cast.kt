package reflect

import kotlin.reflect.KClass

/**
 * Casts the given [value] to [T], or throws [ClassCastException] if the value is not an instance of [T].
 *
 * @receiver [T] the checked type.
 * @param value the value which is cast to [T]
 */
fun <T: Any> KClass<T>.cast(value: Any?) : T {
    // isInstance is false for null, so a null value always throws.
    if(!isInstance(value)) throw ClassCastException("Value cannot be cast to $qualifiedName")
    return value as T
}
