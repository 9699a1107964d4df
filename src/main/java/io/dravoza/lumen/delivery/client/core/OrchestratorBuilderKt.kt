/*
 * Declares a class with no body, constructor parameters or members.
 */
package io.dravoza.lumen.delivery.client.core

class OrchestratorBuilderKt
