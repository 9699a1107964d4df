/*
 * Builds an ActionModel whose callbacks are wired to the given executor.
 */
package selreza.presentation

interface ActionFactory {
    fun create(executor: ActionExecutor): ActionModel
}
