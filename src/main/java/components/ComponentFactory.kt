/*
 * One call builds one component from the container it is passed.
 */
package components

import com.google.crypto.tink.internal.F_2

/** Builds a component from what the container holds. */
interface ComponentFactory {
    fun create(container: F_2): Any
}
