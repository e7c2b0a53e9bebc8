package com.quavenor.instrument.expirations.digital

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * The digital/FX expiration and strike chooser as a page over the option panel (in its
 * confirmation container), opened from the panel's expiration row; it follows the selected tab's
 * option, and a picked expiration or strike is selected on it. The row closes it again.
 */
class DigitalExpirationChooserPage : IQFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val type = InstrumentType.valueOf(requireArguments().getString(ARG_TYPE)!!)
        return DigitalExpirationChooserView(CHOOSER_ID, type, this) {}.createView(inflater, container)
    }

    companion object {
        private const val ARG_TYPE = "instrument_type"

        /** The panel has one chooser. */
        private const val CHOOSER_ID = 0

        fun navEntry(type: InstrumentType): NavigatorEntry =
            NavigatorEntry.from(DigitalExpirationChooserPage::class.java, bundleOf(ARG_TYPE to type.name))
    }
}
