// Stand-in for androidx.viewbinding:viewbinding (the view-binding runtime; not served): the interface the
// hand-written binding classes implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
