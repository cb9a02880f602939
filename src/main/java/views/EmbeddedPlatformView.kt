/*
 * Hosts a payload view in a FrameLayout for Flutter; dispose detaches it so it has no parent
 * again.
 */
package views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.platform.PlatformView

/** Shows the payload view inside a container; dispose releases it so it can be shown again. */
class EmbeddedPlatformView(context: Context, private val payload: View) : PlatformView {
    /**
     * addView throws if the payload already has a parent.
     */
    private val container = FrameLayout(context).apply { addView(payload) }

    override fun getView(): View = container

    override fun dispose() {
        container.removeView(payload)
    }
}
