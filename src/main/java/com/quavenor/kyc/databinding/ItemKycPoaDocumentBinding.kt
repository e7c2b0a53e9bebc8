/*
 * Holds the views of one proof-of-address document list item: the file name and type icon, upload
 * progress, error icon and message, and remove controls over a content layer in a frame root.
 * Inflation is handed to `KycPoaDocViewHolderInflater`.
 */
package com.quavenor.kyc.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.quavenor.kyc.document.upload.poa.KycPoaDocViewHolderInflater

/** Binding of item_kyc_poa_document (as the Android build would generate it; inflated by [KycPoaDocViewHolderInflater]). */
class ItemKycPoaDocumentBinding(
    override val root: FrameLayout,
    val contentLayer: ConstraintLayout,
    val cross: ImageView,
    val errorIcon: ImageView,
    val errorMessage: TextView,
    val extIcon: ImageView,
    val filename: TextView,
    val progress: CircularProgressIndicator,
    val removeBtn: ImageView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKycPoaDocumentBinding =
            KycPoaDocViewHolderInflater(inflater, parent, attachToParent)
    }
}
