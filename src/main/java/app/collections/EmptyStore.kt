/*
 * Every call to empty returns one shared TrieNode instance, created once.
 */
package app.collections

object EmptyStore {
    private val EMPTY = TrieNode(0, longArrayOf(), arrayOf())
    
    fun empty(): TrieNode = EMPTY
}
