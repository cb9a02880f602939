/*
 * After each insert that takes size past capacity the eldest entry is dropped; with accessOrder
 * true that is the least recently accessed.
 */
package caching

/** A LinkedHashMap that keeps at most capacity entries, dropping the eldest. */
class BoundedMap(private val capacity: Int, loadFactor: Float, accessOrder: Boolean) :
    LinkedHashMap<Any?, Any?>(capacity, loadFactor, accessOrder) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?) = size > capacity
}
