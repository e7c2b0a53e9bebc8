/*
 * Gives a ViewModelProvider the low balance popups' view models: create picks a branch by the
 * asked class and takes a new instance from that branch's provider.
 */
package pl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.low_balance_dialog.ui.small.LowBalanceSmallViewModel
import lowbalance.LowBalanceViewModel
import javax.inject.Provider

/** Makes the small or the large low balance popup's view model, whichever is asked for. */
internal class PopupFactory(
    private val small: Provider<LowBalanceSmallViewModel>,
    private val large: Provider<LowBalanceViewModel>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // Checked first, so a class both branches accept, such as ViewModel itself, gets the small
        // model.
        modelClass.isAssignableFrom(LowBalanceSmallViewModel::class.java) -> small.get()
        modelClass.isAssignableFrom(LowBalanceViewModel::class.java) -> large.get()
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    } as T
}
