package yh

import com.quavenor.R
import com.quavenor.core.CoreServices

/** The overnight-fee labels of the swap screens. */
data class OvernightsResources(
    val swapTitle: String,
    val longSwap: String,
    val shortSwap: String
) {
    companion object {
        /** The labels from the app's strings. */
        @JvmStatic
        fun fromStrings(): OvernightsResources = OvernightsResources(
            CoreServices.getString(R.string.core_overnight_fee),
            CoreServices.getString(R.string.core_overnight_fee_long),
            CoreServices.getString(R.string.core_overnight_fee_short)
        )
    }
}
