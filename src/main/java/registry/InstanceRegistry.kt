/*
 * Entries are keyed by long instance id in a sparse array.
 */
package registry

import android.util.LongSparseArray
import messages.RegistryEntry

/** Entries registered for embedding, by instance id. */
class InstanceRegistry {
    val instances = LongSparseArray<RegistryEntry>()
}
