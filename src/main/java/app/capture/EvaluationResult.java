/*
 * Has two values; a condition returns one to let its chain continue or end.
 */
package app.capture;

/** What a condition tells the chain it guards: evaluate the next step, or stop propagation. */
public enum EvaluationResult {
    EVALUATE,
    PROPAGATE_STOP
}
