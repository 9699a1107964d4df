package video.repository

/**
 * The persistent local video store: the same calls as the in-memory one, kept in a file.
 */
interface TelvaVo : VideoRepository
