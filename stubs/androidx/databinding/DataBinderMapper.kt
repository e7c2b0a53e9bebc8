// Stands in for androidx.databinding.DataBinderMapper (the data binding runtime is not served).
package androidx.databinding

import android.view.View

/**
 * A module's generated map from its data binding layouts to their binding classes; a layout it does
 * not know gives null (or 0), so the mappers it depends on ([collectDependencies]) are asked next.
 */
abstract class DataBinderMapper {
    abstract fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding?

    abstract fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<View>?, layoutId: Int): ViewDataBinding?

    abstract fun getLayoutId(tag: String?): Int

    abstract fun convertBrIdToString(localId: Int): String?

    open fun collectDependencies(): List<DataBinderMapper> = emptyList()
}
