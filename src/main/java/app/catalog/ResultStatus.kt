/*
 * Names the three outcome states a result can end in.
 */
package app.catalog

enum class ResultStatus {
    Incomplete,
    Success,
    Fail
}
