/*
 * A function reference that ignores its bound receiver and opens the deposit flow from the
 * fragment's host activity. It passes LEFT_PANEL as the source, so the deposit screen records
 * where it was opened from.
 */
package com.quavenor.menu.horizont

import androidx.fragment.app.Fragment
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import deposit.DepositNavigator
import fragmentutils.fragmentActivity
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigationAction6(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Fragment, Any?> {
    override fun invoke(fragment: Fragment) {
        CoreServices.depositRouter()
        DepositNavigator.openDeposit(fragmentActivity(fragment), DepositOpenedSource.LEFT_PANEL)
    }
}
