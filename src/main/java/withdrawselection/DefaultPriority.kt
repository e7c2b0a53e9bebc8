package withdrawselection

import com.quavenor.withdraw.fields.priority.WithdrawalPriorityFieldsItem
import timber.log.Timber

/** The payout speed row when its stream fails: logged, and not shown. */
class DefaultPriority : (Throwable) -> WithdrawalPriorityFieldsItem {
    override fun invoke(error: Throwable): WithdrawalPriorityFieldsItem {
        Timber.w(error, "withdraw priority failed")
        return WithdrawalPriorityFieldsItem.HIDDEN
    }
}
