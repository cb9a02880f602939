package components

/** A component key: the type bound under a qualifier annotation. */
data class Qualified<T>(val qualifier: Class<out Annotation>, val type: Class<T>)
