/*
 * Groups the raw type strings that ContentSerializerProvider maps to each response serializer.
 */
package api.impl

enum class ContentType(val types: List<String>) {
  Collection(listOf("collection")),
  Program(listOf("program")),
  Video(listOf("episode", "integrale", "bonus", "extrait")),
  Podcast(listOf("podcast", "serial", "episodic")),
  Audio(listOf("audio"))
}
