// Stand-in for the url_launcher plugin's web view screen (a Flutter plugin not available here):
// a plain Activity.
package io.flutter.plugins.urllauncher

import android.app.Activity

/**
 * Unlike the plugin's activity, it loads no web page.
 */
class WebViewActivity : Activity()
