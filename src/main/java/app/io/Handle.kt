/*
 * Declares an empty interface with no members to implement.
 */
package app.io

interface Handle
