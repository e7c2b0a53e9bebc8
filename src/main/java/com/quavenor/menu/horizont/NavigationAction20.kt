/*
 * An adapted function reference taking a fragment; invoke casts the bound receiver to IMenuRouter
 * and opens personal details, passing a new DefaultResultCallback on each call as the result
 * handler.
 */
package com.quavenor.menu.horizont

import androidx.fragment.app.Fragment
import com.quavenor.menu.IMenuRouter
import com.quavenor.widgets_compose.DefaultResultCallback
import kotlin.jvm.internal.AdaptedFunctionReference

internal class NavigationAction20(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags), Function1<Fragment, Any?> {
    override fun invoke(fragment: Fragment) {
        (receiver as IMenuRouter).openPersonalDetails(fragment, DefaultResultCallback())
    }
}
