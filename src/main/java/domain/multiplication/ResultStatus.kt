/*
 * Lists the three outcomes AnswerChecker can assign to a submitted answer.
 */
package domain.multiplication

enum class ResultStatus {
    Success, MissingDigits, Fail;
}
