// Stand-in for Flutter's MethodCall (the Flutter engine is not available here).
package io.flutter.plugin.common

/**
 * Unlike Flutter's, argument() here cannot read JSONObject arguments.
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** The value under key when the arguments are a map; null when there are no arguments. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}
