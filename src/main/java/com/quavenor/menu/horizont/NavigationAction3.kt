/*
 * A function reference that ignores its receiver and opens an external link from the fragment's
 * context.
 */
package com.quavenor.menu.horizont

import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.CoreServices
import fragmentutils.fragmentContext
import intents.IntentLauncher
import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigationAction3(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Fragment, Any?> {
    override fun invoke(fragment: Fragment) {
        val context = fragmentContext(fragment)
        // The configured language code fills the format argument of the string resource, so the
        // opened link follows the app's language setting.
        val string = fragment.getString(R.string.vip_promotion_link_n1, CoreServices.config().languageCode())
        IntentLauncher.openLink(context, 8, string)
    }
}
