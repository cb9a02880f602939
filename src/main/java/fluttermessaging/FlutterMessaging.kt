package fluttermessaging

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

typealias FlutterMessenger = BinaryMessenger
typealias PlatformChannel = MethodChannel
typealias StandardCodec = StandardMethodCodec
