/*
 * Parses a JSON array of rule objects into typed evaluation rules, one per element, and picks the
 * rule class from each element's type field. The value, comparison and rule fields are read once
 * and then converted to suit each module type. The array index becomes the rule's row number.
 * Parsing is all or nothing: the first bad element aborts the whole list.
 */
package app.rules

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import model.CustomVariable
import rule.AppVersionRule
import rule.CustomVariableRule
import rule.DateRule
import rule.FirstLaunchRule
import rule.OccurrenceRule
import rule.SystemEventRule
import rule.TargetingRule
import rule.TimeRule
import rule.TimeSpentRule
import rule.UserLanguageRule
import evaluation.Comparison
import evaluation.EvaluationRule
import evaluation.ModuleType
import evaluation.RuleType
import evaluation.SystemEventType
import evaluation.TimeUnit

object RuleParser {

    /**
     * An element that is not a JSON object makes getJSONObject throw JSONException, and no partial
     * list is returned.
     */
    @Throws(JSONException::class)
    fun parseRules(jsonArray: JSONArray): List<EvaluationRule<Any>> {
        val rules = mutableListOf<EvaluationRule<Any>>()
        (0 until jsonArray.length()).forEach { index ->
            val ruleJSON = jsonArray.getJSONObject(index)
            // The array index becomes the row number, so the third object is parsed with rowNumber
            // 2.
            val rule = parseRule(ruleJSON, index)
            rules.add(rule)
        }
        return rules
    }

    fun parseRule(jsonObject: JSONObject, rowNumber: Int): EvaluationRule<Any> {
        // optString does not throw for an absent key, so a missing field does not fail here but
        // may fail later in the numeric conversions below.
        val type = jsonObject.optString("type")
        val moduleType = ModuleType.fromString(type)
        val value = jsonObject.optString("value")
        val comparison = Comparison.fromString(jsonObject.optString("comparison"))
        val ruleType = RuleType.fromString(jsonObject.optString("rule"))

        val newRule = when (moduleType) {
            ModuleType.SYSTEM_EVENT -> SystemEventRule(
                SystemEventType.fromString(value),
                comparison,
                ruleType,
                rowNumber
            )
            ModuleType.APP_VERSION -> AppVersionRule(
                value,
                comparison,
                ruleType,
                rowNumber
            )
            // Custom-variable rules pair the separate key field with the shared value.
            ModuleType.CUSTOM_VARIABLE -> CustomVariableRule(
                CustomVariable(jsonObject.optString("key"), value),
                comparison,
                ruleType,
                rowNumber
            )
            ModuleType.DATE -> DateRule(
                value,
                comparison,
                ruleType,
                rowNumber
            )
            // toBoolean is true only for "true" in any letter case; any other text gives false.
            ModuleType.FIRST_LAUNCH -> FirstLaunchRule(
                value.toBoolean(),
                comparison,
                ruleType,
                rowNumber
            )
            // toInt throws NumberFormatException rather than JSONException for non-integer text:
            // "5" gives 5, while "5.0" throws.
            ModuleType.OCCURRENCE -> OccurrenceRule(
                value.toInt(),
                comparison,
                ruleType,
                rowNumber
            )
            ModuleType.TARGETING -> TargetingRule(
                value.toInt(),
                comparison,
                ruleType,
                rowNumber
            )
            ModuleType.TIME -> {
                // An unrecognised time zone ID makes getTimeZone return GMT instead of failing.
                val timeZone = TimeZone.getTimeZone(jsonObject.optString("timeZone"))
                TimeRule(
                    value,
                    comparison,
                    ruleType,
                    rowNumber,
                    timeZone
                )
            }
            // The value is read as a Long count in the unit named by the unit field, for example
            // "30" becomes 30L.
            ModuleType.TIME_SPENT -> TimeSpentRule(
                value.toLong(),
                comparison,
                ruleType,
                rowNumber,
                TimeUnit.fromString(jsonObject.optString("unit"))
            )
            ModuleType.USER_LANGUAGE -> UserLanguageRule(
                value,
                comparison,
                ruleType,
                rowNumber
            )
            else -> throw JSONException("Unsupported module type: $type")
        }
        // The cast widens each concrete rule to EvaluationRule<Any>; because generics are erased,
        // nothing is checked at runtime.
        return newRule as EvaluationRule<Any>
    }
}
