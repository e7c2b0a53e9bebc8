package pl

import androidx.fragment.app.Fragment
import com.quavenor.low_balance_dialog.di.LowBalanceComponent

/** The low balance popups' component for a popup shown from [fragment]. */
internal object PopupFactoryProvider {
    fun get(fragment: Fragment): LowBalanceComponent = LowBalanceComponent.get(fragment.requireContext())
}

