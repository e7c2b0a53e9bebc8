package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A screen of [layoutId] whose lists are grids: a list the screen leaves without a layout manager
 * gets [getSpanCount] columns, its last [getFooterCount] items spanning the whole row.
 */
abstract class BaseGridFragment(@LayoutRes private val layoutId: Int) : IQFragment() {

    abstract fun getSpanCount(): Int

    abstract fun getFooterCount(): Int

    /** Binds the screen's views; the view is inflated. */
    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        applyGrid(view)
    }

    /** Leaves the screen. */
    open fun navigateBack() = close()

    /** Takes the screen off its back stack. */
    override fun close() {
        if (!popParentBackStack()) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun px(dp: Int): Int = dpToPx(dp)

    /** Keeps the content below the status bar and notch: the top padding is at least [insets]' top. */
    fun applyNotchTopMaxPadding(insets: ScreenInsets) {
        val view = view ?: return
        view.setPadding(view.paddingLeft, maxOf(view.paddingTop, insets.top), view.paddingRight, view.paddingBottom)
    }

    private fun applyGrid(view: View) {
        if (view is RecyclerView && view.layoutManager == null) {
            val spans = getSpanCount()
            view.layoutManager = GridLayoutManager(view.context, spans).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val count = view.adapter?.itemCount ?: 0
                        return if (position >= count - getFooterCount()) spans else 1
                    }
                }
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) applyGrid(view.getChildAt(i))
    }
}
