/*
 * A function reference taking a fragment; unlike the menu-router actions, invoke casts the bound
 * receiver to Router and calls navigate with the fragment.
 */
package com.quavenor.menu.horizont

import androidx.fragment.app.Fragment
import com.quavenor.core.Router
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigationAction17(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Fragment, Any?> {
    override fun invoke(fragment: Fragment) {
        (receiver as Router).navigate(fragment)
    }
}
