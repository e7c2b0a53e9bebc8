/*
 * Parcelable dialog arguments: new or existing deal, instrument type, price.
 */
package com.quavenor.tpsl.hor

import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType

interface MarginTpslDialogArgs : Parcelable {

    val isNewDeal: Boolean

    val instrumentType: InstrumentType

    val price: Double
}
