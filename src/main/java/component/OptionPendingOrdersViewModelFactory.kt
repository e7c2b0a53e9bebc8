/*
 * Creates a settings view model for each pending-order settings state. It combines three shared
 * dependencies it was built with (balances, deal limits and navigation) with use cases made fresh
 * for each screen.
 */
package component

import buttons.ButtonsUseCaseImpl
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.option_pending_orders.settings.domain.input_fields.InputFieldsUseCaseImpl
import com.quavenor.option_pending_orders.settings.domain.keypad.OptionPendingOrderSettingsKeypadUseCaseImpl
import com.quavenor.option_pending_orders.settings.ui.OptionPendingOrderSettingsViewModel
import com.quavenor.popups_api.OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState
import confirm.ConfirmUseCase
import deallimits.CalculatorUseCase
import navigation.NavigationUseCase
import selectedinput.SelectedInputUseCaseImpl
import staticfields.StaticFieldsUseCaseImpl

/** Makes the pending-order settings view model for a [OptionPendingOrderSettingsState]. */
class OptionPendingOrdersViewModelFactory(
    private val balanceMediator: BalanceMediator,
    private val dealLimits: CalculatorUseCase,
    private val navigation: NavigationUseCase
) {
    /**
     * Each call builds new static-fields, input-fields, selected-input, keypad and buttons use
     * cases, so those instances are never shared between two view models. The confirm use case is
     * an anonymous object with no members. Only balanceMediator, dealLimits and navigation are
     * shared, and navigation is the same instance whose commands the component's repository
     * exposes.
     */
    fun create(state: OptionPendingOrderSettingsState): OptionPendingOrderSettingsViewModel =
        OptionPendingOrderSettingsViewModel(
            state = state,
            balanceMediator = balanceMediator,
            dealLimits = dealLimits,
            staticFieldsUseCase = StaticFieldsUseCaseImpl(),
            inputFieldsUseCase = InputFieldsUseCaseImpl(),
            selectedInputUseCase = SelectedInputUseCaseImpl(),
            keypadUseCase = OptionPendingOrderSettingsKeypadUseCaseImpl(),
            buttonsUseCase = ButtonsUseCaseImpl(),
            confirmUseCase = object : ConfirmUseCase {},
            navigation = navigation
        )
}
