/*
 * Adjusts call/put button views from one feature flag: it hides the icons and centres the text
 * containers when the flag is on.
 */
package com.quavenor.fragment.rightpanel.utils

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.quavenor.core.CoreServices
import com.quavenor.core.ext.setVisible

object ButtonsCustomizationHelper {

    /**
     * Read once on first access and cached for the lifetime of the singleton.
     */
    private val featureEnabled: Boolean by lazy {
        CoreServices.features().isEnabled("hide-call-put-icons")
    }

    fun updateIconVisibility(vararg iconViews: View) {
        iconViews.forEach { view -> view.setVisible(!featureEnabled) }
    }

    fun updateTextGravity(vararg textContainers: LinearLayout) {
        textContainers.forEach { view ->
            view.gravity = if (featureEnabled)
                // With icons hidden, text is centred both ways instead of only vertically.
                Gravity.CENTER
            else
                Gravity.CENTER_VERTICAL
        }
    }

}
