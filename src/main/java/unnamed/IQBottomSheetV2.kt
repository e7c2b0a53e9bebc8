package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.MaxSizeFrameLayout

/**
 * A screen shown as a sheet at the bottom of its container over a dimmed background. Subclasses
 * give the content; a tap on the background or back closes the sheet.
 */
abstract class IQBottomSheetV2(private val contentLayoutId: Int?) : IQFragment() {

    abstract fun onCreateContent(container: MaxSizeFrameLayout): View

    /** Height of the collapsed sheet; 0 shows the whole content. */
    open fun peekHeight(): Int = 0

    /** Returns true when back was consumed; by default the sheet closes. */
    open fun onBackPressed(): Boolean {
        close()
        return true
    }

    override fun close() {
        parentFragmentManager.popBackStack()
    }

    override fun handleBackPress(): Boolean = onBackPressed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        root.setOnClickListener { close() }
        val sheet = MaxSizeFrameLayout(context)
        sheet.isClickable = true
        root.addView(
            sheet,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        contentLayoutId?.let { inflater.inflate(it, sheet, true) }
        val content = onCreateContent(sheet)
        if (content !== sheet && content.parent == null) sheet.addView(content)
        val peek = peekHeight()
        if (peek > 0) sheet.minimumHeight = peek
        return root
    }
}
