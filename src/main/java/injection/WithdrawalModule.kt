package injection

import com.quavenor.core.ErrorParser

/** What the withdrawal graph makes itself. */
class WithdrawalModule {
    fun errorParser(): ErrorParser = ErrorParser()
}
