package unnamed

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.quavenor.kyc.document.dvs.requests.DVSField
import com.quavenor.kyc.document.dvs.requests.DVSForm
import com.quavenor.kyc.document.dvs.requests.DVSOption

/** Takes a date field's masked text as its value. */
class DateChangeCallback(@Suppress("unused") private val id: Int, private val viewModel: DVSFormViewModel, private val field: DVSField.Input) : TextCallback {
    override fun invoke(text: String) = viewModel.updateValue(field.key, text)
}

/** The date mask's state listener: the form keeps no mask state. */
class DateFallback(@Suppress("unused") private val id: Int) : StateCallback {
    override fun invoke(state: DateMaskState) = Unit
}

/** A tap on a date field puts the cursor in it, where the mask takes the typed date. */
class DateOpenListener(private val binding: SingleSelectionBinding, @Suppress("unused") private val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        binding.editText.requestFocus()
    }
}

/** While a date field has focus its layout shows the date's format. */
class DateFocusListener(private val binding: SingleSelectionBinding, private val format: String) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        binding.layout.placeholderText = if (hasFocus) format else null
    }
}

/** Takes a text field's text as its value. */
class TextWatcherBinding(@Suppress("unused") private val binding: ToolbarBinding, private val viewModel: DVSFormViewModel, private val field: DVSField.Input) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) = viewModel.updateValue(field.key, s?.toString().orEmpty())
}

/** A tap on a radio option makes it the field's value. */
class RadioSelectListener(
    private val viewModel: DVSFormViewModel,
    private val field: DVSField.Radio,
    private val option: DVSOption,
    @Suppress("unused") private val binding: RadioBinding,
    @Suppress("unused") private val fragment: Fragment
) : View.OnClickListener {
    override fun onClick(v: View) = viewModel.updateValue(field.key, option.value)
}

/** Focusing a state field opens the picker of the country's states instead of a keyboard. */
class StateFocusListener(
    private val viewModel: DVSFormViewModel,
    private val field: DVSField.StateSelector,
    @Suppress("unused") private val fragment: Fragment,
    @Suppress("unused") private val binding: StateSelectorBinding
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) return
        v.clearFocus()
        viewModel.loadStates(field.key)
    }
}

/** A tap on the help block opens the form's help link. */
class HelpClickListener(@Suppress("unused") private val id: Int, @Suppress("unused") private val viewModel: DVSFormViewModel, private val form: DVSForm) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(form.help.link)))
    }
}
