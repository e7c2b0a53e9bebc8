package com.quavenor.phoneconfirmation.navigator

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.country.CountrySelectionFactory
import com.quavenor.country.CountrySelectionFactoryImpl
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import com.quavenor.phoneconfirmation.confirm.PhoneConfirmFragment
import com.quavenor.phoneconfirmation.input.PhoneInputFragment
import countrypicker.CountrySelectionListener

/**
 * The phone confirmation flow ([mode]): the number input, then the code entry; it closes when the
 * number is confirmed (the activity's [PhoneSelectionViewModel] says so) or handed back.
 */
class PhoneNavigatorFragment : IQFragment(R.layout.fragment_phone_navigator), CountrySelectionListener {

    val mode: PhoneConfirmationMode
        get() = requireArguments().getSerializable(ARG_MODE) as PhoneConfirmationMode

    private val showToolbar: Boolean get() = requireArguments().getBoolean(ARG_TOOLBAR)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.phoneNavigatorContainer, PhoneInputFragment.newInstance(mode, showToolbar))
                .commit()
        }
        PhoneSelectionViewModel.get(requireActivity()).objectSignal.observe(viewLifecycleOwner) {
            if (requireArguments().getBoolean(ARG_CLOSE)) close()
        }
    }

    /** The code entry for [phone]. */
    fun openConfirmation(phone: String, status: VerificationSuccess?) {
        childFragmentManager.beginTransaction()
            .replace(R.id.phoneNavigatorContainer, PhoneConfirmFragment.newInstance(mode, phone, status, showToolbar))
            .addToBackStack(PhoneConfirmFragment::class.java.name)
            .commit()
    }

    /** Where the open country search's pick goes. */
    private var countryCallback: ((Country) -> Unit)? = null

    /** The country search over the number input, offering what [args] allows; the one picked goes to [callback]. */
    fun openCountrySelection(args: CountrySelectionFactory.Args, callback: (Country) -> Unit) {
        countryCallback = callback
        val entry = CountrySelectionFactoryImpl.openScreen(args)
        childFragmentManager.beginTransaction()
            .add(R.id.phoneNavigatorContainer, entry.createFragment(requireContext()), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }

    /** The country search closed: its pick (none when it closed without one) goes to the input. */
    override fun onCountrySelected(country: Country?) {
        val callback = countryCallback ?: return
        countryCallback = null
        country?.let(callback)
    }

    /** The flow ends with [phone] ([verified] when the server confirmed it). */
    fun finish(phone: String, verified: Boolean) {
        PhoneSelectionViewModel.get(requireActivity()).flagSignal.setValue(verified)
        close()
    }

    companion object {
        private const val ARG_MODE = "arg.mode"
        private const val ARG_TOOLBAR = "arg.showToolbar"
        private const val ARG_CLOSE = "arg.closeOnConfirmed"

        @JvmStatic
        fun create(showToolbar: Boolean, mode: PhoneConfirmationMode, closeOnConfirmed: Boolean) = PhoneNavigatorFragment().apply {
            arguments = bundleOf(ARG_MODE to mode, ARG_TOOLBAR to showToolbar, ARG_CLOSE to closeOnConfirmed)
        }

        /** The phone flow that [fragment] is shown in. */
        @JvmStatic
        fun of(fragment: Fragment): PhoneNavigatorFragment =
            generateSequence(fragment) { it.parentFragment }.filterIsInstance<PhoneNavigatorFragment>().first()
    }
}
