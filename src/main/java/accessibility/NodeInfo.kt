package accessibility

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

typealias NodeInfo = AccessibilityNodeInfoCompat
