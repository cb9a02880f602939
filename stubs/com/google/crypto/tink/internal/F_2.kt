// Stand-in for an obfuscated component container of com.google.crypto.tink.internal (not published on its own).
package com.google.crypto.tink.internal

import components.Qualified

class F_2(private val components: Map<Qualified<*>, Any>) {
    /** What the container holds under the key; fails when it holds nothing there. */
    @Suppress("UNCHECKED_CAST")
    fun <T> c(key: Qualified<T>): T = components.getValue(key) as T
}
