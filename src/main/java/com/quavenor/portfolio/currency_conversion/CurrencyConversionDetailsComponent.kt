/*
 * Builds the dependency graph for the currency conversion details screen from the fragment's
 * arguments. create reads a CurrencyConversionDetailParams under "params", derives a position id
 * from its subtype, and passes both, plus three dependency sets from the app component, to the
 * generated Dagger builder. Factory only forwards to create.
 */
package com.quavenor.portfolio.currency_conversion

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import c9.AssetDependenciesProvider
import app.ApplicationProvider
import l20.DataDependenciesProvider
import le.AppContextFactory
import ne.appContext
import ne.requireArgs

interface CurrencyConversionDetailsComponent {

    companion object {
        /** The way the screen asks for its component. */
        val factory: Factory = Factory()

        class Factory {
            fun create(fragment: Fragment): CurrencyConversionDetailsComponent = Companion.create(fragment)
        }

        fun create(fragment: Fragment): CurrencyConversionDetailsComponent {
            val bundle = fragment.requireArgs()
            // From API 33 the typed getParcelable overload is used; older versions fall back to
            // the untyped one.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("params", CurrencyConversionDetailParams::class.java)
            } else {
                bundle.getParcelable("params")
            }
            // A missing argument fails with IllegalArgumentException, and a parcelable of another
            // type fails with ClassCastException.
            val params = requireNotNull(parcelable) { "Required value 'params' was null" } as CurrencyConversionDetailParams
            val appComponent = ApplicationProvider.get(fragment.appContext())
            // Open params supply positionUid and closed params supply item.id. Any other subtype
            // gets an empty id.
            val positionId = params.run {
                when (this) {
                    is OpenPositionParams -> positionUid
                    is ClosedPositionParams -> item.id
                    else -> ""
                }
            }

            return DaggerCurrencyConversionDetailsComponent.builder()
                .dependencies(AppContextFactory.get(appComponent))
                .params(params)
                .assetDependencies(AssetDependenciesProvider.get(appComponent))
                .dataDepsDependencies(DataDependenciesProvider.get(appComponent))
                .positionId(positionId)
                .build()
        }
    }
}
