package channels

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

typealias CallChannel = MethodChannel
typealias ChannelCall = MethodCall
typealias ChannelCallHandler = MethodChannel.MethodCallHandler
typealias ChannelResult = MethodChannel.Result
