/*
 * A callback handed a load's result, which may be null.
 */
package apis

interface ResultListener {
    fun loadResult(result: Any?)
}
