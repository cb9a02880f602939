package loaders

import com.bumptech.glide.util.LruCache

/** Glide's LRU cache holding at most size entries. */
class KeyCache(size: Long) : LruCache<Any, Any>(size)
