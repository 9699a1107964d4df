/*
 * Drops every element found in bannedInput, then runs the suspend call on what remains; when
 * nothing is left, it returns an empty list without calling it.
 */
package api.impl

class ExclusionFilter<I>(
    private val bannedInput: List<I>
) {

  private fun withoutBanned(list: List<I>) = list.filter { !bannedInput.contains(it) }

  suspend fun <O> callWithAllowed(input: List<I>, call: suspend (List<I>) -> List<O>): List<O> =
      withoutBanned(input)
          .let {
            if (it.isNotEmpty()) call.invoke(it)
            else emptyList()
          }

}
