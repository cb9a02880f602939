package com.google.android.material.behavior

/**
 * The swipe direction set on the behaviour. Material keeps the field package-private, so outside
 * this package the field is hidden and this property reads it.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val SwipeDismissBehavior<*>.swipeDirection: Int
    get() = swipeDirection
