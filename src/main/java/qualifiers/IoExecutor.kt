/*
 * A marker annotation telling apart which executor a binding supplies.
 */
package qualifiers

annotation class IoExecutor
