package vl

import androidx.lifecycle.LiveData
import vj.DelegateIdItem

/** What the amount field's delegate observes: the limit error and the method's limit. */
interface DelegateIdProvider {
    fun observeLimitError(): LiveData<AmountLimitState>
    fun observeLimitItem(): LiveData<DelegateIdItem>
}
