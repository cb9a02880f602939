package results

import io.flutter.plugin.common.MethodChannel

typealias ReplyResult = MethodChannel.Result
