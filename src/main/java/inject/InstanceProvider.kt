/*
 * get is non-null by declaration; each call yields a value.
 */
package inject

/** Supplies one value on each call. */
interface InstanceProvider {
    fun get(): Any
}
