package onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Hands out the one [TradingViewModel] the component built, whatever class is asked for. */
class TradingFactory(val viewModel: TradingViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
}
