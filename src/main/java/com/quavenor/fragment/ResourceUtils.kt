package com.quavenor.fragment

import com.quavenor.core.CoreServices

/** Shows a message as a toast of the app. */
open class ResourceUtils : (String) -> Unit {
    override fun invoke(message: String) = CoreServices.showToast(message)
}
