package app.domain

/** The local video store under the name the repository provider gives it. */
typealias SourceHolder = VideoStore
