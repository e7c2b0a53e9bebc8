package unnamed

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.analytics.TypeInvalidField
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.util.KeyboardUtils
import com.quavenor.welcome.AuthDone
import com.quavenor.welcome.RegistrationFlowType
import com.quavenor.welcome.VerifyAuthScreen
import com.quavenor.welcome.WelcomeStateViewModel
import com.quavenor.welcome.register.BaseRegistrationViewModel
import com.quavenor.widget.phone.PhoneField
import j90.MarketingPhoneFeatures
import kotlinx.coroutines.launch

/**
 * The base of the account registration forms shown over the app (the trial user's "create account"
 * dialog): the identifier and password the form binds, an optional marketing phone (feature
 * "marketing-phone"), the submit button with its progress, and the refusals of the server shown
 * under the field they concern. The button sends the form once [invalidField] finds no bad field.
 */
abstract class AccountRegistrationDialog : IQFragment() {

    abstract val fullScreen: Boolean
    abstract val showDurationMs: Long
    abstract val hideDurationMs: Long
    abstract val flowType: RegistrationFlowType
    @get:ColorRes abstract val buttonColor: Int
    @get:StringRes abstract val buttonTitleRes: Int
    abstract fun isPhoneFlowEnabled(): Boolean
    abstract fun isEmailFlowEnabled(): Boolean
    abstract fun isFormValid(): Boolean
    /** The first bad field (shaken), or [TypeInvalidField.SUCCESS]. */
    abstract val invalidField: TypeInvalidField
    /** The country field. */
    abstract val emailEdit: IQTextInputEditText
    abstract val emailLayout: TextInputLayout
    abstract fun getErrorView(): TextView?
    abstract fun getTitleView(): TextView
    abstract fun getHintView(): View?
    abstract val buttonText: TextView
    abstract val progressBar: ContentLoadingProgressBar
    abstract fun getTermsCheckBox(): CheckBox?
    abstract val termsProvider: RegistrationProvider
    abstract fun createRegistrationModel(): BaseRegistrationViewModel
    abstract fun submitRegistration()
    abstract fun setFormEnabled(enabled: Boolean)
    /** The form leaving: the overlay clears and the card shrinks away. */
    abstract fun createShowAnimator(): Animator
    /** The form coming in: the overlay darkens and the card grows in. */
    abstract fun createHideAnimator(): Animator
    abstract val marketingPhoneField: PhoneField

    val viewModel: BaseRegistrationViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = createRegistrationModel() as T
        })[BaseRegistrationViewModel::class.java]
    }

    /** The marketing phone, while the feature asks for one. */
    var marketingPhoneController: MarketingPhoneController? = null
    var primaryState: WelcomeStateViewModel? = null
    var secondaryState: WelcomeStateViewModel? = null

    /** A typed character clears the field's refusal. */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            view?.findViewById<TextInputLayout>(R.id.passwordLayout)?.error = null
        }
    }

    fun isTermsAccepted(): Boolean = getTermsCheckBox()?.isChecked ?: true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (MarketingPhoneFeatures().isEnabled()) marketingPhoneController = MarketingPhoneController(marketingPhoneField)
        updateMarketingPhoneVisibility()
        buttonText.setText(buttonTitleRes)
        buttonText.backgroundTintList = ContextCompat.getColorStateList(requireContext(), buttonColor)
        buttonText.setOnClickListener {
            KeyboardUtils.hide(activity)
            if (viewModel.loading.value != true && invalidField == TypeInvalidField.SUCCESS) submitRegistration()
        }
        viewModel.selectedCountryData().observe(viewLifecycleOwner) { emailEdit.setText(it?.name.orEmpty()) }
        if (viewModel.countries.value.isNullOrEmpty()) viewModel.loadCountries()
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) progressBar.show() else progressBar.hide()
            buttonText.text = if (loading) null else getString(buttonTitleRes)
            setFormEnabled(!loading)
        }
        viewModel.error.observe(viewLifecycleOwner) { message -> message?.let { showError(viewModel.errorField, it.get(requireContext())) } }
        if (savedInstanceState == null) createHideAnimator().start()
    }

    /** A refusal under the field it concerns (the identifier, the password), else in the form's error view. */
    private fun showError(field: TypeInvalidField?, message: CharSequence) {
        val layout = when (field) {
            TypeInvalidField.NO_EMAIL -> view?.findViewById<TextInputLayout>(R.id.emailLayout)
            TypeInvalidField.NO_PASSWORD -> view?.findViewById(R.id.passwordLayout)
            else -> null
        }
        when {
            layout != null -> layout.error = message
            getErrorView() != null -> getErrorView()?.text = message
            else -> Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    /** The marketing phone is asked for beside an email, not beside a phone. */
    fun updateMarketingPhoneVisibility() {
        val phoneIdentifier = view?.findViewById<View>(R.id.phoneInput)?.isVisible == true
        marketingPhoneField.isVisible = marketingPhoneController != null && !phoneIdentifier
    }

    /** The form's captcha follows the welcome state's. */
    fun bindState(binding: StateBinding) {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.state.captchaState.collect { viewModel.captchaDelegate().captchaState.state.value = it }
        }
    }

    /** A welcome screen the form shows over itself (the two-step check). */
    fun onPrimaryEvent(event: Any) {
        if (event is VerifyAuthScreen) viewModel.screenEvent.setValue(event)
    }

    /** A sign-in or sign-up ended elsewhere in the flow: the form waits no longer. */
    fun onSecondaryEvent(done: AuthDone) {
        viewModel.loading.value = false
    }

    /** A tap beside the card hides the keyboard; it closes a form that is not full-screen. */
    fun onOverlayClick(safeAreaInset: Int) {
        KeyboardUtils.hide(activity)
        if (!fullScreen) requireActivity().onBackPressed()
    }

    /** The account is made: the welcome state hears of the sign-up, and the form leaves. */
    fun closeRegistration() {
        KeyboardUtils.hide(activity)
        primaryState?.let { it.onSignUpCompleted(it.isTrial) }
        createShowAnimator().start()
    }

    /** The marketing phone field: empty, or a number of at least seven digits. */
    class MarketingPhoneController(val input: PhoneField) {
        fun isValid(): Boolean = input.phoneNumber.isBlank() || input.phoneNumber.count(Char::isDigit) >= 7
        fun getPhone(): String? = input.phoneNumber.takeIf { it.isNotBlank() }
    }
}
