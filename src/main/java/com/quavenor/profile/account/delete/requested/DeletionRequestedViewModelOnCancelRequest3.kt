/*
 * Error handler for the cancel request that shows a generic toast and ignores the throwable.
 */
package com.quavenor.profile.account.delete.requested

import com.quavenor.R
import com.quavenor.core.CoreServices

internal object DeletionRequestedViewModelOnCancelRequest3 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        CoreServices.showToast(R.string.something_went_wrong)
    }
}
