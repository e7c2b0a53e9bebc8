package com.ixrerex.defaultui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ixrerex.defaultui.R

/**
 * A screen of the SDK's default UI; its activity gets the screen's requests through [Callback].
 */
abstract class BaseFragment : Fragment() {

    interface Callback {
        fun retakeImage()
    }

    /** The hosting activity, when it takes the screens' requests. */
    protected val callback: Callback?
        get() = activity as? Callback

    /** Country names are shown in the device's language. */
    protected val localize: Boolean = true

    abstract fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createLayout(inflater, container)

    /** The name of a document type, or 0 for a type without one. */
    @StringRes
    protected fun getStringID(type: String): Int = when (type) {
        "PASSPORT" -> R.string.ixrerex_idtype_passport
        "DRIVING_LICENSE" -> R.string.ixrerex_idtype_driving_license
        "ID_CARD" -> R.string.ixrerex_idtype_id_card
        "VISA" -> R.string.ixrerex_idtype_visa
        else -> 0
    }
}
