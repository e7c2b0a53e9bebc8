/*
 * Opens the expiration menu from the given fragment through the app-wide navigator. The asset
 * params go into a bundle under ARG_ASSET_TYPES, which is wrapped in a navigator entry with the
 * menu fragment's class name and class.
 */
package com.quavenor.assets.horizontal

import android.os.Bundle
import com.quavenor.asset.mediators.AssetParams
import com.quavenor.bottomsheet.expiration.ExpirationMenuFragment
import com.quavenor.core.ext.CoreExt
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.NavigatorProvider

internal class ExpirationChooserOpener(private val params: AssetParams) : Function1<IQFragment, Unit> {
    override fun invoke(fragment: IQFragment) {
        NavigatorProvider.getNavigator().open(
            fragment, NavigatorEntry.create(
                Bundle().apply {
                    // putParcelable requires AssetParams to be Parcelable; the params are
                    // parcelled, not shared by reference.
                    putParcelable("ARG_ASSET_TYPES", params)
                },
                CoreExt.getClassName(ExpirationMenuFragment::class),
                ExpirationMenuFragment::class.java
            ),
            null
        )
    }
}
