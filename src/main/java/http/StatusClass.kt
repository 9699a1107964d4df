/*
 * Status classes returned by HttpStatusMapper, plus UNDEFINED for out-of-range codes.
 */
package http

enum class StatusClass { INFORMATIONAL, SUCCESS, REDIRECTION, CLIENT_ERROR, SERVER_ERROR, UNDEFINED }
