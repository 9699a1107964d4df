/*
 * Pairs whether the primary button was printed with its state at that time.
 */
package videos

data class PrimaryButtonHit(val isPrinted: Boolean,val hitPrimaryButtonState: PrimaryButtonState)
