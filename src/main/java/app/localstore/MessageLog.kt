package app.localstore

/**
 * In-memory list of messages.
 * Messages are stored newest-first (prepended to index 0).
 */
class MessageLog : app.domain.StringListStore {

    /**
     * Backing list for all logged messages.
     * Part of [app.domain.StringListStore] domain interface.
     */
    val messages: MutableList<String> = mutableListOf()

    override fun get(): List<String> = messages

    /**
     * Prepends [message] to the message list.
     * Prepending (index 0) ensures the most recent message appears first.
     *
     * @param message Message string to store.
     */
    override fun store(message: String) {
        // Insert at head so messages appear newest-first.
        messages.add(0, message)
    }
}
