package model

/** One field of a feedback form holding a value of type [T] (banner and form views add them). */
class FormField<T>
