package image

// The name the image mappers use for one sized rendition of an image.
typealias ImageResource = Resource
