package unnamed

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.core.analytics.TypeInvalidField
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.welcome.RegistrationFlowType
import com.quavenor.welcome.WelcomeStateViewModel
import com.quavenor.welcome.register.BaseRegistrationViewModel
import com.quavenor.welcome.register.trial.TrialRegistrationViewModel
import com.quavenor.widget.phone.PhoneField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import routers.Router

/**
 * The base of the registration forms of the welcome flow: the country field (a tap lists the
 * countries open for registration; a single one is chosen and locked), the terms checkbox, the captcha state of the welcome flow, and the register
 * button. A tap on the button checks the form ([validateFields], which points at the first bad
 * field) and then [register]s; the button looks active while [canRegister]. A finished
 * registration goes to the form's [router].
 */
abstract class BaseRegistrationDialog : IQFragment() {

    /** The colours of the register button's text. */
    class ButtonStyle(@ColorRes val textColor: Int)

    val buttonStyle: StateFlow<ButtonStyle> = MutableStateFlow(ButtonStyle(android.R.color.white))

    private val model: BaseRegistrationViewModel by viewModels(factoryProducer = { RegistrationViewModelFactory(this) })

    fun viewModel(): BaseRegistrationViewModel = model

    /** The form's view model, made on first use, by the form's flow. */
    private fun createViewModel(): BaseRegistrationViewModel = when (flowType()) {
        RegistrationFlowType.TRIAL -> TrialRegistrationViewModel()
    }

    abstract fun validateFields(): TypeInvalidField
    abstract fun canRegister(): Boolean
    abstract fun termsCheckBox(): CheckBox
    abstract fun register()
    abstract fun termsView(): View
    abstract fun termsText(): TextView
    abstract fun registerButton(): TextView
    abstract fun registerProgress(): ProgressBar
    abstract fun hasPhoneField(): Boolean
    abstract fun countryEdit(): IQTextInputEditText
    abstract fun onTermsChanged(terms: Boolean)
    abstract fun countryInput(): TextInputLayout
    abstract fun phoneField(): PhoneField?
    abstract fun titleView(): TextView
    abstract fun registrationProvider(): IAuthManager
    abstract fun router(): Router
    @ColorRes abstract fun registerButtonColor(): Int
    @ColorRes abstract fun registerButtonTextColor(): Int
    abstract fun flowType(): RegistrationFlowType

    fun isCountrySelected(): Boolean = model.selectedCountry() != null

    fun isTermsAccepted(): Boolean = termsCheckBox().isChecked

    fun selectedCountry(): Country? = model.selectedCountry()

    /** The button looks active while the form can be sent. */
    fun updateRegisterButton() {
        if (view == null) return
        registerButton().isActivated = canRegister() && isTermsAccepted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        registerButton().apply {
            backgroundTintList = ContextCompat.getColorStateList(context, registerButtonColor())
            setTextColor(ContextCompat.getColor(context, registerButtonTextColor()))
            setOnClickListener {
                if (model.loading.value != true && validateFields() == TypeInvalidField.SUCCESS) register()
            }
        }
        phoneField()?.visibility = if (hasPhoneField()) View.VISIBLE else View.GONE
        termsCheckBox().setOnCheckedChangeListener { _, checked ->
            onTermsChanged(checked)
            updateRegisterButton()
        }
        countryEdit().apply {
            isFocusable = false
            setOnClickListener { chooseCountry() }
        }

        val welcome = WelcomeStateViewModel.get(requireActivity())
        viewLifecycleOwner.lifecycleScope.launch {
            welcome.captchaState.collect {
                model.captchaDelegate().captchaState.state.value = it
                updateRegisterButton()
            }
        }
        model.selectedCountryData().observe(viewLifecycleOwner) { country ->
            countryEdit().setText(country?.name.orEmpty())
            updateRegisterButton()
        }
        model.countryEditEnabled().observe(viewLifecycleOwner) { enabled ->
            countryEdit().isEnabled = enabled
        }
        model.loading.observe(viewLifecycleOwner) { loading ->
            registerProgress().visibility = if (loading) View.VISIBLE else View.GONE
            registerButton().isEnabled = !loading
        }
        model.error.observe(viewLifecycleOwner) { message ->
            message?.let { Toast.makeText(context, it.get(context), Toast.LENGTH_LONG).show() }
        }
        model.registered.observe(viewLifecycleOwner) { router().openNext(false) }
        if (model.countries.value.isNullOrEmpty()) model.loadCountries()
        updateRegisterButton()
    }

    /** Lists the countries open for registration; the one picked becomes the form's country. */
    private fun chooseCountry() {
        val countries = model.countries.value.orEmpty()
        if (countries.isEmpty()) return
        AlertDialog.Builder(requireContext())
            .setItems(countries.map { it.name }.toTypedArray()) { _, which -> model.selectCountry(countries[which]) }
            .show()
    }

    private class RegistrationViewModelFactory(private val form: BaseRegistrationDialog) : androidx.lifecycle.ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = form.createViewModel() as T
    }
}
