package com.quavenor.phoneconfirmation.navigator

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.ui
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.country.CountrySelectionFactory
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import com.quavenor.phoneconfirmation.confirm.PhoneConfirmFragment
import com.quavenor.phoneconfirmation.input.PhoneInputFragment
import unnamed.CountryRepositoryProviderType

/**
 * The phone confirmation flow ([mode]): the number input, then the code entry; it closes when the
 * number is confirmed (the activity's [PhoneSelectionViewModel] says so) or handed back.
 */
class PhoneNavigatorFragment : IQFragment(R.layout.fragment_phone_navigator) {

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

    /** A list of the countries [args] allows; the one tapped goes to [callback]. */
    fun openCountrySelection(args: CountrySelectionFactory.Args, callback: (Country) -> Unit) {
        addDisposable(
            GeneralRepository.instance.observeCountries().firstOrError()
                .map { countries -> countries.filter { allowed(args, it) }.sortedBy { it.name } }
                .observeOn(ui)
                .subscribe({ countries ->
                    if (!isAdded) return@subscribe
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.phone_country)
                        .setItems(countries.map { it.name }.toTypedArray()) { _, which -> callback(countries[which]) }
                        .show()
                }, { Toast.makeText(requireContext(), R.string.common_request_failed, Toast.LENGTH_SHORT).show() })
        )
    }

    private fun allowed(args: CountrySelectionFactory.Args, country: Country): Boolean {
        if (country.id in args.blackList) return false
        val type = args.countryProviderType
        return type !is CountryRepositoryProviderType.FilteredByCodes || country.phoneCodes.any { it in type.codes }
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
