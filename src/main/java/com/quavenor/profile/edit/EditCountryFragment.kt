/*
 * Shows a list of countries and lets the user pick either a country of residence or a citizenship,
 * depending on the ARG_TYPE argument, then writes the choice into the shared ProfileViewModel. The
 * lazy view model starts the country load on first access and keeps the result in its items. The
 * adapter renders those items, and both its callback and the apply button run checkProfile, which
 * copies the selected item into the profile state. Analytics events are sent when the screen
 * opens, when a value is set and when the user presses back.
 */
package com.quavenor.profile.edit

import app.base.common.inflateBinding
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.CoreApp
import com.quavenor.core.showToast
import listeners.DebouncedClickListener
import di.AppSchedulers
import com.quavenor.profile.ProfileViewModel
import com.quavenor.profile.R
import com.quavenor.profile.country.CountryAdapter
import com.quavenor.profile.country.CountryItem
import com.quavenor.profile.country.EditCountryViewModel
import com.quavenor.profile.databinding.FragmentProfileEditListBinding

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.JsonObject

import com.quavenor.core.data.repository.GeneralRepository
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.AnalyticsLifecycleObserver

class EditCountryFragment : IQFragment() {

    /**
     * The apply block runs once per fragment instance, on first access, so each new instance
     * subscribes a fresh load even when the provider hands back an existing view model.
     */
    private val viewModel: EditCountryViewModel by lazy {
        ViewModelProviders.of(this)[EditCountryViewModel::class.java].apply {
            profileViewModel = ProfileViewModel.get(this@EditCountryFragment)
            // A missing argument defaults to COUNTRY. A string that names no FieldType makes
            // valueOf throw.
            val fieldType = FieldType.valueOf(arguments?.getString(ARG_TYPE) ?: FieldType.COUNTRY.toString())
            type = fieldType

            // The flag passed to the repository is true for every type except COUNTRY.
            addDisposable(
                GeneralRepository.getAvailableCountries(fieldType != FieldType.COUNTRY)
                    .map { countries ->
                        if (fieldType == FieldType.CITIZENSHIP) {
                            countries
                        } else {
                            // For any type except CITIZENSHIP, name is replaced by dialingName, so
                            // the list displays the dialing variant.
                            countries.map { it.copy(name = it.dialingName) }
                        }
                    }
                    .observeOn(AppSchedulers.main)
                    .subscribe({ countries = it }, {
                        Log.e(TAG, "Failed to load countries", it)
                        showToast(R.string.unknown_error_occurred)
                    })
            )
        }
    }

    /**
     * Every callback from the adapter writes the current selection into the profile straight away.
     */
    private val adapter by lazy { CountryAdapter { checkProfile() } }
    lateinit var binding: FragmentProfileEditListBinding

    override fun onBackPressed(manager: FragmentManager): Boolean {
        when (viewModel.type) {
            FieldType.COUNTRY -> {
                (CoreApp.analytics() as CoreAnalytics).trackEvent("profile_country-back")
            }
            FieldType.CITIZENSHIP -> {
                (CoreApp.analytics() as CoreAnalytics).trackEvent("profile_citizenship-back")
            }
            else -> {
            }
        }
        return super.onBackPressed(manager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(R.layout.fragment_profile_edit_list, container)

        binding.items.adapter = adapter

        // A null list is ignored, so the adapter keeps its previous items.
        viewModel.items.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                adapter.setItems(list)
            }
        })

        // The selection is written again before closing, so the profile matches the list even if
        // no adapter callback fired.
        binding.apply.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                checkProfile()
                close()
            }
        })
        // The type is read from the arguments again here rather than from viewModel.type. Any type
        // other than these two aborts view creation.
        when (FieldType.valueOf(arguments?.getString(ARG_TYPE) ?: FieldType.COUNTRY.toString())) {
            FieldType.CITIZENSHIP -> binding.titleBar.title = getString(R.string.citizenship)
            FieldType.COUNTRY -> {
                binding.titleBar.title = CoreApp.appContext().getString(R.string.country)
            }
            else -> throw IllegalArgumentException("wrong type")
        }
        // Only a click whose view id is btnBack closes the screen. Other title-bar icons do
        // nothing.
        binding.titleBar.setOnIconClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                if (v.id == R.id.btnBack) {
                    close()
                }
            }
        })

        // The event reports screen_name "country" for both the country and citizenship modes.
        val params = JsonObject()
        params.addProperty("stage_name", "")
        params.addProperty("screen_name", "country")
        val event = (CoreApp.analytics() as CoreAnalytics).createEvent(
            "screen_opened",
            "profile_open-screen"
        ).setParams(params)
        addLifecycleObserver(AnalyticsLifecycleObserver(event))
        return binding.root
    }

    // Stores the selected country or citizenship in the profile state.
    private fun checkProfile() {
        // Only the first selected CountryItem is used. If nothing is selected, the profile is left
        // untouched.
        viewModel.items.value?.find { it is CountryItem && it.isSelected }?.let {
            val field = it as CountryItem
            when (viewModel.type) {
                FieldType.COUNTRY -> {
                    (CoreApp.analytics() as CoreAnalytics).trackEvent(field.id.toDouble(), "profile_country-set")
                    val profileViewModel = viewModel.profileViewModel
                    val countryId = field.id
                    val country = field.country
                    // The country LiveData is set even when state is null, but countryId and
                    // isChanged are only written when a state exists.
                    profileViewModel.country.value = country
                    profileViewModel.state.value?.let { state ->
                        profileViewModel.state.value = state.copy(countryId = countryId, isChanged = true)
                    }
                }
                FieldType.CITIZENSHIP -> {
                    (CoreApp.analytics() as CoreAnalytics).trackEvent(field.id.toDouble(), "profile_citizenship-set")
                    val profileViewModel = viewModel.profileViewModel
                    val country = field.country
                    // Citizenship stores the whole country object in state, not its id, and does
                    // not touch the country LiveData.
                    profileViewModel.state.value?.let { state ->
                        profileViewModel.state.value = state.copy(citizenship = country, isChanged = true)
                    }
                }
                else -> throw IllegalArgumentException("wrong type")
            }
        }
    }

    fun isFullscreen() = true

    companion object {
        /**
         * This key holds the FieldType name as a string.
         */
        private const val ARG_TYPE = "arg.type"
        private const val TAG = "EditCountryFragment"
    }

}
