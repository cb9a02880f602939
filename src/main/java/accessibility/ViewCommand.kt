package accessibility

import android.view.View

/** An accessibility action run on a view; true when it was performed. */
interface ViewCommand {
    fun dismissView(view: View): Boolean
}
