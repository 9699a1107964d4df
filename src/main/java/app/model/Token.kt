/*
 * Declares an empty interface that carries no members.
 */
package app.model

interface Token
