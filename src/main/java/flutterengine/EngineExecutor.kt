package flutterengine

import io.flutter.embedding.engine.dart.DartExecutor

typealias EngineExecutor = DartExecutor
