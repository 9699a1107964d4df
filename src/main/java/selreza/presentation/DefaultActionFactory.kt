/*
 * Creates a new ActionBuilder for each executor and passes the title and description from the
 * resources to the model.
 */
package selreza.presentation

class DefaultActionFactory(private val resources: ActionResources): ActionFactory {
    override fun create(executor: ActionExecutor): ActionModel {
        val actionBuilder = ActionBuilder(executor)
        return ActionModel(actionBuilder, resources.title, resources.description)
    }
}
