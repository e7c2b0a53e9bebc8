// Stands in for androidx.databinding.DataBindingUtil (the data binding runtime is not served).
// Like the generated binder mapper behind it, it finds a layout's binding class by the layout's
// name (layout/right_panel_closed.xml -> RightPanelClosedBinding) among the app's binding
// packages, and binds the inflated view through the class's static bind(View).
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.util.concurrent.ConcurrentHashMap

object DataBindingUtil {

    /** The packages the app's binding classes live in. */
    @JvmStatic
    val bindingPackages: MutableList<String> = mutableListOf("databinding", "bindings", "panelbinding")

    private val binders = ConcurrentHashMap<String, (View) -> ViewBinding>()

    @JvmStatic
    fun <T : ViewBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val view = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent?.addView(view)
        return bind(view, layoutId)
    }

    /** Binds [view], which was inflated from [layoutId]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> bind(view: View, layoutId: Int): T {
        val name = view.resources.getResourceEntryName(layoutId)
        return binders.getOrPut(name) { binderOf(name) }(view) as T
    }

    private fun binderOf(layoutName: String): (View) -> ViewBinding {
        val simpleName = layoutName.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
        for (pkg in bindingPackages) {
            val cls = try {
                Class.forName("$pkg.$simpleName")
            } catch (e: ClassNotFoundException) {
                continue
            }
            val bind = cls.getMethod("bind", View::class.java)
            return { view -> bind.invoke(null, view) as ViewBinding }
        }
        throw IllegalArgumentException("No binding class for layout $layoutName")
    }
}
