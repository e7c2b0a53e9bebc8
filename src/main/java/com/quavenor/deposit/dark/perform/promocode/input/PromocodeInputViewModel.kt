package com.quavenor.deposit.dark.perform.promocode.input

import a40.PromocodeInputUseCase
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import navigation.LifecycleTracker
import navigation.NavigationChannel
import viewmodel.BaseViewModel

/** The promo-code input of the deposit's amount step: its typed code and its screens' navigation. */
class PromocodeInputViewModel(
    val useCase: PromocodeInputUseCase,
    val navigation: NavigationChannel<PromocodeInputNavigation>,
) : BaseViewModel(0), LifecycleTracker {

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.commands
}
