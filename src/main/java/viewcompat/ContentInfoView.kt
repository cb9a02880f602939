/*
 * contentInfo is nullable, while clip data, flags and source are always present.
 */
package viewcompat

import android.content.ClipData
import android.view.ContentInfo

/** A view of the platform ContentInfo a holder wraps. */
interface ContentInfoView {
    val clipData: ClipData
    val flags: Int
    val contentInfo: ContentInfo?
    val source: Int
}
