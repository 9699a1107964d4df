/*
 * Trigger tied to one Rule and keyed by that rule's key.
 */
package app.rule

import app.trigger.Rule
import app.trigger.Trigger

abstract class RuleTrigger(
    val rule: Rule,
    isTriggered: Boolean = false
) : Trigger(
    rule.key(),
    listOf(rule),
    isTriggered
) {

    /**
     * setTriggered and isTriggered read and write only this field, which starts at the constructor
     * value.
     */
    private var triggered = isTriggered

    override fun setTriggered(value: Boolean) {
        this.triggered = value
    }

    override fun isTriggered(): Boolean {
        return triggered
    }

    companion object
}
