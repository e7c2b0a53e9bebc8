/*
 * A function reference that ignores its bound receiver and opens a fixed external link through
 * IntentLauncher, using the context of the fragment it is given.
 */
package com.quavenor.menu.horizont

import androidx.fragment.app.Fragment
import fragmentutils.fragmentContext
import intents.IntentLauncher
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigationAction4(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Fragment, Any?> {
    override fun invoke(fragment: Fragment) {
        IntentLauncher.openLink(fragmentContext(fragment), 8, "https://premium.example")
    }
}
