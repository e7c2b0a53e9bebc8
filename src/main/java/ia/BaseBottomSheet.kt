package ia

import android.view.View
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import dialogs.BaseBottomSheetFragment

/** The bottom sheet base under the names its other callers use: [createView] gives the content, [onDismiss] runs when it goes away. */
abstract class BaseBottomSheet(containerLayoutId: Int?) : BaseBottomSheetFragment(containerLayoutId) {

    abstract fun createView(container: MaxSizeFrameLayout): View

    open fun onDismiss() {}

    final override fun createContentView(container: MaxSizeFrameLayout): View = createView(container)

    final override fun onDismissed() = onDismiss()
}
