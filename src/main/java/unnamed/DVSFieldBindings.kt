package unnamed

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.core.ui.widget.IQTextInputEditText

/** Binding of a DVS date field (view_dvs_date_picker): the input layout and its edit text. */
class SingleSelectionBinding(
    override val root: TextInputLayout,
    @JvmField val layout: TextInputLayout,
    @JvmField val editText: IQTextInputEditText
) : ViewBinding

/** Binding of a DVS radio field (view_dvs_radio): the options' container, the error and the label. */
class RadioBinding(
    override val root: ConstraintLayout,
    @JvmField val radioContainer: FlexboxLayout,
    @JvmField val radioError: TextView,
    @JvmField val radioLabel: TextView
) : ViewBinding

/** Binding of one radio option (view_radio_item). */
class RadioItemBinding(override val root: TextView, @JvmField val item: TextView, @Suppress("unused") private val kind: Int) : ViewBinding

/** Binding of a DVS state field (view_dvs_state_selector): the input layout and its edit text. */
class StateSelectorBinding(
    @Suppress("unused") private val kind: Int,
    override val root: TextInputLayout,
    @JvmField val layout: TextInputLayout,
    @JvmField val editText: IQTextInputEditText
) : ViewBinding

internal fun View.errorText(res: Int?): CharSequence? = res?.let { context.getString(it) }
