package jumiosdk

import com.ixrerex.sdk.result.IxrerexResult

/**
 * What a KYC document step hears from the identity SDK: the screen transition before the SDK opens, and
 * the result (null when the SDK returned nothing).
 */
interface IxrerexResultListener {
    fun createTransitionAnimatable()
    fun onIxrerexResult(result: IxrerexResult?)
}
