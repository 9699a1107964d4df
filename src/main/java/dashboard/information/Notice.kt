/*
 * A notice is either Hidden or Data carrying title and info text.
 */
package dashboard.information

sealed class Notice {
	object Hidden : Notice()
	data class Data(val title: String, val info: String) : Notice()
}
