package selreza.presentation

internal class AgeEditorFactory(private val resources: ActionResources) : ActionFactory {
    /**
     * Each model's builder sends its actions back to the given executor.
     */
    override fun create(executor: ActionExecutor) = ActionModel(
        builder = ActionBuilder(executor),
        label = resources.label,
        caption = resources.caption
    )
}
