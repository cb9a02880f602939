/*
 * Serves the platform's accessibility provider calls from a holder: node creation and focus lookup
 * unwrap the holder's compat node to the platform node, passing null through, and performAction
 * returns the holder's answer unchanged.
 */
package accessibility

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.profile.bridge.MultiHolder

/** The platform provider of a kind 19 holder: each request goes to the holder's own methods. */
open class NodeProviderLegacy(private val holder: MultiHolder) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? =
        holder.createAccessibilityNodeInfo(virtualViewId)?.unwrap()

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = holder.findFocus(focus)?.unwrap()

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        holder.performAction(virtualViewId, action, arguments)
}
