package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.keyboard.AmountCalculatorViewModel
import javax.inject.Provider

/**
 * Makes the calculator's view model from the component's [provider]. [amount] is the amount the
 * calculator was opened with: it is typed into the calculator as it opens (0.0: nothing typed).
 */
class AmountCalculatorViewModelFactory(
    private val provider: Provider<AmountCalculatorViewModel>,
    private val amount: Double,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = provider.get()
        if (amount != 0.0) viewModel.onTextChanged(amount.toBigDecimal().stripTrailingZeros().toPlainString())
        return modelClass.cast(viewModel)!!
    }
}
