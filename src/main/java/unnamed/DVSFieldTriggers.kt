package unnamed

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.kyc.document.dvs.requests.DVSField
import com.quavenor.kyc.document.dvs.requests.DVSOption

private fun EditText.showValue(value: String?) {
    val text = value.orEmpty()
    if (this.text?.toString() != text) setText(text)
}

/** Shows a date field's value. */
class DateValueTrigger(private val binding: SingleSelectionBinding, @Suppress("unused") private val id: Int) : (String?) -> Unit {
    override fun invoke(value: String?) = binding.editText.showValue(value)
}

/** Shows a text field's value (the [ToolbarBinding]'s second view is the edit text). */
class TextValueTrigger(private val binding: ToolbarBinding, @Suppress("unused") private val id: Int) : (String?) -> Unit {
    override fun invoke(value: String?) = (binding.second as EditText).showValue(value)
}

/** Shows a state field's value. */
class StateTrigger(private val binding: StateSelectorBinding, @Suppress("unused") private val id: Int) : (String?) -> Unit {
    override fun invoke(value: String?) = binding.editText.showValue(value)
}

/** Shows a date field's error (a string resource; null: none). */
class DateErrorTrigger(private val binding: SingleSelectionBinding, private val fragment: Fragment, @Suppress("unused") private val id: Int) : (Int?) -> Unit {
    override fun invoke(error: Int?) {
        binding.layout.error = error?.let(fragment::getString)
    }
}

/** Shows a text field's error (a string resource; null: none). */
class TextErrorTrigger(@Suppress("unused") private val field: DVSField.Input, private val binding: ToolbarBinding, private val fragment: Fragment) : (Int?) -> Unit {
    override fun invoke(error: Int?) {
        (binding.first as TextInputLayout).error = error?.let(fragment::getString)
    }
}

/** Shows a state field's error (a string resource; null: none). */
class StateErrorTrigger(@Suppress("unused") private val id: Int, private val binding: StateSelectorBinding, private val fragment: Fragment) : (Int?) -> Unit {
    override fun invoke(error: Int?) {
        binding.layout.error = error?.let(fragment::getString)
    }
}

/** Shows a radio field's error under its options (a string resource; null: hidden). */
class RadioOptionsTrigger(@Suppress("unused") private val id: Int, private val binding: RadioBinding, private val fragment: Fragment) : (Int?) -> Unit {
    override fun invoke(error: Int?) {
        binding.radioError.text = error?.let(fragment::getString)
        binding.radioError.visibility = if (error == null) View.GONE else View.VISIBLE
    }
}

/** Marks a radio option selected while the field's value is the option's. */
class RadioErrorTrigger(private val option: DVSOption, private val binding: RadioItemBinding, @Suppress("unused") private val fragment: Fragment) : (String?) -> Unit {
    override fun invoke(value: String?) {
        binding.item.isSelected = value == option.value
    }
}
