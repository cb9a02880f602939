// Stand-in for Flutter's FlutterActivity (the Flutter engine is not available here): it makes an
// engine when created and hands it to configureFlutterEngine.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

abstract class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine(this)
        flutterEngine = engine
        configureFlutterEngine(engine)
    }

    /**
     * Abstract here, while Flutter's own configureFlutterEngine has a default body that registers
     * the app's generated plugins.
     */
    abstract fun configureFlutterEngine(flutterEngine: FlutterEngine)
}
