package com.quavenor.country

import androidx.core.os.bundleOf
import com.quavenor.core.ui.navigation.NavigatorEntry

/** Opens the country search ([CountrySearchFragment]) with its arguments. */
object CountrySelectionFactoryImpl : CountrySelectionFactory {
    override fun openScreen(args: CountrySelectionFactory.Args): NavigatorEntry =
        NavigatorEntry.from(CountrySearchFragment::class.java, bundleOf("ARG_COMMON" to args))
}
