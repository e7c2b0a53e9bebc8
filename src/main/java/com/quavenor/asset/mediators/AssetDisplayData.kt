/*
 * Carries an asset and its display context through parcels, and builds derived values only when
 * they are first read.
 */
package com.quavenor.asset.mediators

import android.os.Parcelable
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.risks.response.markup.ActiveMarkups
import com.quavenor.core.microservices.topassets.response.TopAsset
import com.quavenor.core.microservices.trading.response.asset.Asset
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssetDisplayData(
    val asset: Asset,
    val markups: ActiveMarkups?,
    val topAsset: TopAsset?,
    val leverage: Int?,
    val isFavorite: Boolean,
    val expirationType: ExpirationType,
) : Parcelable {

    /**
     * As a body property this is not parceled; callers force the Lazy to build AssetDerivedData.
     */
    val derivedData: Lazy<AssetDerivedData> = lazy {
        AssetDerivedData(
            this
        )
    }

    /**
     * Only the first markup counts; the result is null if anything on the path is null or the list
     * is empty.
     */
    val currentMarkup: Double? by lazy {
        markups?.markups?.firstOrNull()?.markup?.transformToServerMarkup()
    }
}
