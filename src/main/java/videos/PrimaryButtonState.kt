/*
 * The two primary button modes, resumed and random, each with a fixed string key.
 */
package videos

enum class PrimaryButtonState(val key: String) {
    Resumed("bouton_reprendre"),
    Random("bouton_commencer_regarder")
}
