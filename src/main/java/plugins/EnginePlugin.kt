package plugins

import io.flutter.embedding.engine.plugins.FlutterPlugin

typealias EnginePlugin = FlutterPlugin
typealias EngineBinding = FlutterPlugin.FlutterPluginBinding
