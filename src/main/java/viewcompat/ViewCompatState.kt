package viewcompat

import android.view.View
import java.util.WeakHashMap

/** State the view helpers share, made when the object is first touched. */
object ViewCompatState {
    /** Per-view state, held weakly so a dropped view can be collected. */
    @JvmField
    val registry = WeakHashMap<View, Any>()
}
