/*
 * Holds the KYC governance verification hold screen's warning title, error text and trade-room
 * text, found once from an inflated root.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `fragment_kyc_governance_verification_hold` (the KYC governance verification hold screen). */
class FragmentKycGovernanceVerificationHoldBinding private constructor(
    override val root: View,
    @JvmField val warningTitle: TextView,
    @JvmField val governanceError: TextView,
    @JvmField val governanceTraderoom: TextView
) : ViewBinding {

    companion object {
        /**
         * Each non-null assertion fails the whole bind when its id is absent. The view types come
         * from the constructor parameters, so a mismatched view fails at the cast.
         */
        @JvmStatic
        fun bind(view: View): FragmentKycGovernanceVerificationHoldBinding = FragmentKycGovernanceVerificationHoldBinding(
            view,
            view.findViewById(R.id.warningTitle)!!,
            view.findViewById(R.id.governanceError)!!,
            view.findViewById(R.id.governanceTraderoom)!!
        )
    }
}
