package ow

import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.kyc.navigator.KycNavigatorFragment

/** The KYC document screens' way on: a next screen opens in the KYC flow's container, over the current one. */
class KycNavigation {

    fun open(entry: NavigatorEntry): (IQFragment) -> Unit = { f ->
        val navigator = KycNavigatorFragment.find(f)
        navigator.childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, entry.createFragment(f.requireContext()), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }
}
