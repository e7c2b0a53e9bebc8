package fallback

import com.quavenor.withdraw.fields.warning.WithdrawWarning
import timber.log.Timber

/** The withdrawal notice when its feature stream fails: logged, and not shown. */
class FallbackValue : (Throwable) -> WithdrawWarning {
    override fun invoke(error: Throwable): WithdrawWarning {
        Timber.w(error, "withdraw warning failed")
        return WithdrawWarning.HIDDEN
    }
}
