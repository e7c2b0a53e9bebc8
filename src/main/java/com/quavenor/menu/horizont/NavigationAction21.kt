/*
 * A function reference taking a fragment; invoke casts the bound receiver to IMenuRouter and calls
 * openNews, throwing ClassCastException for any other receiver.
 */
package com.quavenor.menu.horizont

import androidx.fragment.app.Fragment
import com.quavenor.menu.IMenuRouter
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigationAction21(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Fragment, Any?> {
    override fun invoke(fragment: Fragment) {
        (receiver as IMenuRouter).openNews(fragment)
    }
}
