package com.google.android.material.behavior

/** The swipe direction set on the behaviour; Material keeps the field package-private. */
val SwipeDismissBehavior<*>.swipeDirection: Int
    get() = swipeDirection
