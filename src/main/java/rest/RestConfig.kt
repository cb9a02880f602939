/*
 * A process-wide mutable url shared by every reader of this object.
 */
package rest

object RestConfig {
    /** Base url of the REST API, ending in "/"; null until Dart sets one with setBaseUrl. */
    var baseUrl: String? = null
}
