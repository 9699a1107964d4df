/*
 * Extends Entry without adding any members of its own.
 */
package app.model

interface KeyedEntry: Entry
