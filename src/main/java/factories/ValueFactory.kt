/*
 * get is non-null by declaration, so it cannot hand back null.
 */
package factories

/** Supplies one value on each call. */
interface ValueFactory {
    fun get(): Any
}
