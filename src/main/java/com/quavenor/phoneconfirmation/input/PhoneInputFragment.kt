/*
 * Shows the phone number input and asks for a code. The component is held in a ViewModel of its
 * own, so it survives a rotation, and the screen's view model is created from that component. The
 * country last emitted by the view model is cached for the picker and for parsing on submit. On
 * first creation the starting number is filled in and, if none has been chosen yet, the device
 * region's country is selected. Hint, button and error states are collected while the view is at
 * least started.
 */
package com.quavenor.phoneconfirmation.input

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.i18n.phonenumbers.NumberParseException
import com.quavenor.R
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * The phone number input: the country (a tap opens the picker), the national number with the
 * country's hint, the error under it, and the button that asks for the code.
 */
class PhoneInputFragment : IQFragment(R.layout.fragment_phone_input) {

    /**
     * Read from the arguments on each access.
     */
    private val mode: PhoneConfirmationMode
        get() = requireArguments().getSerializable(ARG_MODE) as PhoneConfirmationMode

    /** Kept in the fragment's view models beside [viewModel] (they outlive a rotation), so the clicks reach the use case it follows. */
    private val component by lazy {
        // The factory ignores modelClass, which is fine only because this provider is queried for
        // [ComponentHolder] alone.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ComponentHolder(PhoneInputComponent.create(this@PhoneInputFragment, mode) as PhoneInputComponentImpl) as T
        })[ComponentHolder::class.java].component
    }

    internal class ComponentHolder(val component: PhoneInputComponentImpl) : ViewModel()

    /**
     * Reading this first creates [component] through its own lazy, and the view model is stored
     * beside it.
     */
    internal val viewModel: PhoneInputViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = component.viewModel() as T
        })[PhoneInputViewModel::class.java]
    }

    /**
     * Filled by the countries collector below and null until its first emission; submit does
     * nothing while it is null.
     */
    private var country: Country? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar = view.requireViewById<TitleBar>(R.id.titleBar)
        titleBar.visibility = if (requireArguments().getBoolean(ARG_TOOLBAR)) View.VISIBLE else View.GONE
        titleBar.setOnIconClickListener { close() }
        val countryView = view.requireViewById<TextView>(R.id.phoneCountry)
        val phone = view.requireViewById<IQTextInputEditText>(R.id.phoneInput)
        val hint = view.requireViewById<TextView>(R.id.phoneHint)
        val error = view.requireViewById<TextView>(R.id.phoneError)
        val submit = view.requireViewById<TextView>(R.id.phoneSubmit)
        val progress = view.requireViewById<ProgressBar>(R.id.phoneProgress)

        // The cached country can still be null here, and it is passed on as it is.
        countryView.setOnClickListener { component.useCase.selectCountry(country) }
        phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit is forwarded, including one that empties the field.
            override fun afterTextChanged(s: Editable) = viewModel.onPhoneTextChanged(s.toString())
        })
        submit.setOnClickListener {
            val selected = country ?: return@setOnClickListener
            try {
                // For example, Germany and "030123456" parse to country code 49 with national
                // number 30123456, and the raw input becomes "+4930123456". Text that cannot be
                // parsed throws NumberParseException instead.
                viewModel.setPhone(PhoneNumberFactory().create(selected, phone.text.toString()))
            } catch (e: NumberParseException) {
                // This local message stays only until the error collector's next emission rewrites
                // the same view.
                error.text = getString(R.string.phone_invalid)
                error.visibility = View.VISIBLE
            }
        }
        viewModel.routeEvents().observe(viewLifecycleOwner) { it(this) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only on first creation, so text and a country restored after a rotation are not
            // overwritten.
            if (savedInstanceState == null) {
                // Takes just one value; a null starting number leaves the field as it is.
                viewModel.initialPhone().first()?.let { phone.setText(it) }
                // If the countries collector has already cached a country, the default is skipped.
                if (country == null) selectDefaultCountry()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission updates both the cache and the label.
                launch { viewModel.countries.collect { country = it; countryView.text = it.name } }
                launch { viewModel.hint.collect { hint.text = it } }
                launch {
                    viewModel.combinedButtonState.collect { state ->
                        submit.isEnabled = state == IqButtonState.DEFAULT
                        progress.visibility = if (state == IqButtonState.LOADING) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    viewModel.errorState().collect { state ->
                        val text = state.message ?: state.hint.ifEmpty { null }
                        error.text = text
                        error.visibility = if (state.isPresent && text != null) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /** The country of the device's region, until the user picks one. */
    private suspend fun selectDefaultCountry() {
        // The region code is matched against each country's ISO code, ignoring case.
        val region = viewModel.country.value
        // A failed or empty read yields null and returns without selecting anything.
        val countries = runCatching { GeneralRepository.instance.observeCountries().firstOrError().await() }.getOrNull() ?: return
        // No match leaves the selection unchanged.
        countries.firstOrNull { it.isoCode.equals(region, ignoreCase = true) }?.let { component.repository.selectCountry(it) }
    }

    companion object {
        private const val ARG_MODE = "arg.mode"
        private const val ARG_TOOLBAR = "arg.showToolbar"

        @JvmStatic
        fun newInstance(mode: PhoneConfirmationMode, showToolbar: Boolean) = PhoneInputFragment().apply {
            // The keys match the getters above.
            arguments = bundleOf(ARG_MODE to mode, ARG_TOOLBAR to showToolbar)
        }
    }
}
