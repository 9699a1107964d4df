/*
 * Serializable name and value string pair with no custom equality.
 */
package locale

import java.io.Serializable

class NameValuePair(
    val name: String,
    val value: String
) : Serializable {
    companion object {
    }
}
