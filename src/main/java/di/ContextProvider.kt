/*
 * get is declared non-null, so an implementation cannot return null.
 */
package di

/** Supplies one value on each call. */
interface ContextProvider {
    fun get(): Any
}
