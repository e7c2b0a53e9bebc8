package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.bottomsheet.BottomSheetFragment

/**
 * A sheet of [layoutId] whose lists are grids of [getSpanCount] columns (a list the sheet leaves
 * without a layout manager gets one). [setupViews] binds the content; [onViewReady] is called
 * when the sheet's content has done its work (a row of it was picked).
 */
abstract class BaseBottomSheetFragment(@LayoutRes layoutId: Int) : BottomSheetFragment(layoutId) {

    abstract fun getSpanCount(): Int

    /** Binds the sheet's views; the view is inflated. */
    abstract fun setupViews(view: View)

    /** The sheet's content has done its work; by default nothing more happens. */
    open fun onViewReady() {}

    override fun bindViews(v: View) {
        setupViews(v)
        applyGrid(v)
    }

    /** Takes the sheet away. */
    fun close() = dismissSelf()

    private fun applyGrid(view: View) {
        if (view is RecyclerView && view.layoutManager == null) {
            view.layoutManager = GridLayoutManager(view.context, getSpanCount())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) applyGrid(view.getChildAt(i))
    }
}
