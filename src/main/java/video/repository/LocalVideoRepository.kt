/*
 * Marker interface that adds nothing to VideoRepository's contract.
 */
package video.repository

interface LocalVideoRepository : VideoRepository
