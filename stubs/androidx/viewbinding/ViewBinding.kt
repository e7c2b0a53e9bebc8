// Stands in for androidx.viewbinding:viewbinding (ViewBinding), which no registry here serves.
package androidx.viewbinding

import android.view.View

/** A class made for a layout that holds the layout's root and its views with ids. */
interface ViewBinding {
    val root: View
}
