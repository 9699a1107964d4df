/*
 * Wraps an executor in an ActionBuilder and pairs it with the resources' label and caption.
 */
package selreza.presentation

internal class AgeEditorFactory(private val resources: ActionResources) : ActionFactory {
    override fun create(executor: ActionExecutor) = ActionModel(
        actionBuilder = ActionBuilder(executor),
        title = resources.label,
        description = resources.caption
    )
}
