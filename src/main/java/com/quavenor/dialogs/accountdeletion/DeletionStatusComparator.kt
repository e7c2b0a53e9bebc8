/*
 * Treats two accounts as the same when their forget-user statuses match, both null included.
 */
package com.quavenor.dialogs.accountdeletion

import com.quavenor.core.Account

internal object DeletionStatusComparator : (Account, Account) -> Boolean {

    override fun invoke(old: Account, new: Account): Boolean {
        return old.forgetUserData?.status == new.forgetUserData?.status
    }
}
