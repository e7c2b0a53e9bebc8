/*
 * Gives typed access to an inflated side-menu layout whose root is a FrameLayout holding a
 * RecyclerView. Both paths end in bind: inflate builds the view and passes it on, or a caller
 * hands over a view it already has. bind finds the list, casts the root and stores that one
 * FrameLayout as both root and leftMenuRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/left_menu_item_list.xml (the side menu's list), as the Android build would make it. */
class LeftMenuItemListBinding(
    override val root: FrameLayout,
    @JvmField val leftMenuRoot: FrameLayout,
    @JvmField val leftMenuList: RecyclerView
) : ViewBinding {
    /**
     * Only factory methods live here; the constructor is public, so views can also be wrapped
     * directly without the lookups below.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LeftMenuItemListBinding {
            // Passing parent while attachToParent is false lets the root's layout parameters be
            // resolved against parent, and leaves the flag below to decide whether it is added.
            val view = inflater.inflate(R.layout.left_menu_item_list, parent, false)
            // When attachToParent is true but parent is null, the safe call skips the add and the
            // view stays detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LeftMenuItemListBinding {
            // findChildViewById searches below the given view and skips the view itself, so the id
            // must sit on a descendant; a missing one throws with the resource name in the
            // message.
            val leftMenuList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.leftMenuList)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.leftMenuList))
            // A root that is not a FrameLayout fails here with ClassCastException.
            val root = view as FrameLayout
            return LeftMenuItemListBinding(root, root, leftMenuList)
        }
    }
}
