/*
 * Dagger component whose only member is the assisted factory for the confirmation view model.
 * create builds the component from the fragment's application component, the selection view model
 * and the mode. viewModel wraps that factory and gets the view model from the fragment's store.
 */
package com.quavenor.phoneconfirmation.confirm

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import le.AppContextFactory
import app.ApplicationProvider
import ne.BackPressedHelper
import datacontext.DataContextFactory

interface PhoneConfirmComponent {

    val viewModelFactory: PhoneConfirmAssistedFactory

    companion object {

        // The core and data contexts both come from the application component of the fragment's context.
        fun create(
            fragment: Fragment,
            selectionViewModel: PhoneSelectionViewModel,
            mode: PhoneConfirmationMode
        ): PhoneConfirmComponent {
            val appComponent = ApplicationProvider.get(BackPressedHelper.context(fragment))
            val dataContext = DataContextFactory.create(appComponent)
            val appContext = AppContextFactory.create(appComponent)
            return DaggerPhoneConfirmComponent.builder()
                .appContext(appContext)
                .dataContext(dataContext)
                .phoneSelecting(selectionViewModel)
                .confirmationMode(mode)
                .build()
        }

        fun viewModel(
            fragment: IQFragment,
            mode: PhoneConfirmationMode,
            phone: String,
            previousStatus: VerificationSuccess?
        ): PhoneConfirmViewModel {
            // A new component is built on every call, even when the store already holds a view
            // model.
            val component = create(fragment, PhoneSelectionViewModel.get(BackPressedHelper.activity(fragment)), mode)
            val factory = MediatorApplyTpslUseCase(
                fragment,
                PhoneConfirmViewModelCreator(component.viewModelFactory),
                previousStatus,
                phone
            )
            // ViewModelProvider returns any PhoneConfirmViewModel already in the fragment's store,
            // for example after a configuration change, so the phone and previousStatus passed in
            // this call then go unused.
            return ViewModelProvider(fragment.viewModelStore, factory).get(PhoneConfirmViewModel::class.java)
        }
    }
}
