// Stand-in for Flutter's codecs (the Flutter engine is not available here). The stand-in passes
// objects, not bytes, so a codec is only the type a channel or view factory is made with.
package io.flutter.plugin.common

interface MessageCodec<T>

interface MethodCodec

class StandardMessageCodec : MessageCodec<Any?> {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}

class StandardMethodCodec(val messageCodec: StandardMessageCodec) : MethodCodec {
    companion object {
        @JvmField
        val INSTANCE = StandardMethodCodec(StandardMessageCodec.INSTANCE)
    }
}
