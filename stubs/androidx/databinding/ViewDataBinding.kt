// Stands in for androidx.databinding.ViewDataBinding (the data binding runtime is not served).
package androidx.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The base of a generated data binding class: the bound layout's root view. */
abstract class ViewDataBinding protected constructor(
    @Suppress("UNUSED_PARAMETER") bindingComponent: DataBindingComponent?,
    override val root: View,
    @Suppress("UNUSED_PARAMETER") localFieldCount: Int
) : ViewBinding
