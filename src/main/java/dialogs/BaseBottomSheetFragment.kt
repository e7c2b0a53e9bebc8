package dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quavenor.core.ui.widget.MaxSizeFrameLayout

/**
 * A sheet that slides up from the bottom over the screen. Subclasses give the content for the
 * sheet's container ([createContentView]); [onDismissed] runs each time the sheet goes away. The
 * layout id, when given, is inflated into the container before the content is added.
 */
abstract class BaseBottomSheetFragment(private val containerLayoutId: Int?) : BottomSheetDialogFragment() {

    abstract fun createContentView(container: MaxSizeFrameLayout): View

    open fun onDismissed() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheet = MaxSizeFrameLayout(inflater.context)
        containerLayoutId?.let { inflater.inflate(it, sheet, true) }
        sheet.addView(createContentView(sheet))
        return sheet
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }
}
