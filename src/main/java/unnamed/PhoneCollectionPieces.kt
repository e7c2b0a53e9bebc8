package unnamed

import android.text.Editable
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.R
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.kyc.profile.phone_collection.PhoneCollectionViewModel
import com.quavenor.widget.phone.PhoneField
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Provider

/** A button with a label and a progress spinner (an included `layout_button_progress`). */
class ButtonProgressBinding(val button: View, val label: TextView, val progress: ProgressBar) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ButtonProgressBinding(
            view,
            view.findViewById<TextView>(R.id.buttonProgressLabel)!!,
            view.findViewById<ProgressBar>(R.id.buttonProgressBar)!!,
        )
    }
}

/** The views of `fragment_phone_collection`. */
class PhoneCollectionViewBinding(
    val root: ScrollView,
    val phoneButton: ButtonProgressBinding,
    val phoneEdit: IQTextInputEditText,
    val phoneInput: TextInputLayout,
    val phoneWithCode: PhoneField,
    @Suppress("unused") private val kind: Int,
)

/** The phone a form asked for last, which the next phone form starts from. */
object PhoneNumberHolder {
    @JvmStatic var prefilledPhone: Phonenumber.PhoneNumber? = null
}

/** A view model provider factory over a provider of one view model. */
class ViewModelFactory(private val provider: Provider<out ViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
}

/** The phone was saved (the generated lambda's kind 4). */
class ViewModelAction(private val viewModel: PhoneCollectionViewModel, private val kind: Int) : Action {
    override fun run() = viewModel.onPhoneSaved()
}

/** Saving the phone failed (the generated lambda's kind 20). */
class ViewModelFunction(private val viewModel: PhoneCollectionViewModel, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = viewModel.onPhoneSaveFailed(error)
}

/** The national number of the phone field changed (the generated lambda's kind 29). */
class ViewModelCallback(private val viewModel: PhoneCollectionViewModel, private val kind: Int) : (String) -> Unit {
    override fun invoke(number: String) = viewModel.onPhoneChanged()
}

/** A function as an Rx consumer. */
class FunctionConsumer<T>(private val function: (T) -> Unit, private val kind: Int) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}

/** An international number typed in a plain field starts with '+'. */
class PhoneInputTextWatcher : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty() && s[0] != '+' && !s.contains("*")) s.insert(0, "+")
    }
}

/** Typing clears the error the layout shows. */
class InputLayoutTextWatcher(private val edit: View, private val layout: TextInputLayout) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        if (layout.error != null) {
            layout.error = null
            layout.isErrorEnabled = false
        }
    }
}

object TextInputLayouts {
    /** The layout labels the field [editTextId] (for accessibility). */
    @JvmStatic
    fun linkEditText(layout: TextInputLayout, editTextId: Int) {
        layout.labelFor = editTextId
    }
}
