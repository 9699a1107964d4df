/*
 * Turns a parsed module type into the rule module that evaluates it for one campaign, passing each
 * kind only the dependencies it needs. Every module receives the campaign id, the system event
 * data and the optional evaluation result. Event-backed modules also get the event DAO, and some
 * of them are handed the factory's coroutine scope as well. A type with no branch produces no
 * module.
 */
package app.rules

import com.usabilla.sdk.ubform.UsabillaInternal
import appinfo.AppInfo
import database.DefaultEventDao
import model.SystemEventData
import kotlinx.coroutines.CoroutineScope
import evaluation.EvaluationResult
import evaluation.ModuleType
import modules.AppVersionModule
import modules.CustomVariableModule
import modules.DateModule
import modules.FirstLaunchModule
import modules.OccurrenceModule
import modules.RuleModule
import modules.SystemEventModule
import modules.TargetingModule
import modules.TimeModule
import modules.TimeSpentModule
import modules.UserLanguageModule

class RuleModuleFactory(
    private val appInfo: AppInfo,
    private val defaultEventDao: DefaultEventDao,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Returns null instead of throwing for a type outside the listed branches, so callers must
     * skip a null module.
     */
    fun createModule(
        moduleType: ModuleType,
        campaignId: String,
        result: EvaluationResult?,
        systemEventData: SystemEventData
    ): RuleModule? {
        // Ten types are handled: SYSTEM_EVENT takes the DAO without a scope, while FIRST_LAUNCH,
        // OCCURRENCE, TARGETING and TIME_SPENT take both the DAO and the scope. APP_VERSION is the
        // only type that receives appInfo.
        return when (moduleType) {
            ModuleType.APP_VERSION -> AppVersionModule(campaignId, systemEventData, result, appInfo)
            ModuleType.SYSTEM_EVENT -> SystemEventModule(
                campaignId,
                systemEventData,
                result,
                defaultEventDao
            )
            // The fourth argument comes from a static call made each time such a module is built,
            // so the factory holds no reference to it.
            ModuleType.CUSTOM_VARIABLE -> CustomVariableModule(
                campaignId,
                systemEventData,
                result,
                UsabillaInternal.b()
            )
            // DATE, TIME and USER_LANGUAGE modules need nothing beyond the three shared arguments.
            ModuleType.DATE -> DateModule(campaignId, systemEventData, result)
            ModuleType.FIRST_LAUNCH -> FirstLaunchModule(
                campaignId,
                systemEventData,
                result,
                defaultEventDao,
                coroutineScope
            )
            ModuleType.OCCURRENCE -> OccurrenceModule(
                campaignId,
                systemEventData,
                result,
                defaultEventDao,
                coroutineScope
            )
            ModuleType.TARGETING -> TargetingModule(
                campaignId,
                systemEventData,
                result,
                defaultEventDao,
                coroutineScope
            )
            ModuleType.TIME -> TimeModule(campaignId, systemEventData, result)
            ModuleType.TIME_SPENT -> TimeSpentModule(
                campaignId,
                systemEventData,
                result,
                defaultEventDao,
                coroutineScope
            )
            ModuleType.USER_LANGUAGE -> UserLanguageModule(campaignId, systemEventData, result)
            else -> null
        }
    }
}
