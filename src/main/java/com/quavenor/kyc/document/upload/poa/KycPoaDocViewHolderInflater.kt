/*
 * Inflates the proof-of-address document list item and wraps its views in an
 * ItemKycPoaDocumentBinding. The object is itself a function of inflater, parent and attach flag,
 * so it can be passed wherever a binding factory of that shape is expected. Each required child
 * view is looked up in a fixed order. The first one that is missing stops the chain, and its
 * resource name goes into a NullPointerException.
 */
package com.quavenor.kyc.document.upload.poa

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.quavenor.R
import com.quavenor.kyc.databinding.ItemKycPoaDocumentBinding

object KycPoaDocViewHolderInflater : (LayoutInflater, ViewGroup?, Boolean) -> ItemKycPoaDocumentBinding {
    override fun invoke(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): ItemKycPoaDocumentBinding {
        // Inflating with attachToRoot false returns the item's own root view rather than the
        // parent, which the FrameLayout cast and the child lookups below rely on; attaching is
        // then done by hand.
        val view = inflater.inflate(R.layout.item_kyc_poa_document, root, false)
        if (attachToRoot) {
            // When attachToRoot is true, root must be non-null, otherwise the !! throws a
            // NullPointerException.
            root!!.addView(view)
        }
        // The cast throws ClassCastException if the layout's root element is not a FrameLayout.
        val rootLayout = view as FrameLayout
        // Id of the first child view that could not be found
        var missingId = R.id.contentLayer
        // missingId is set before each lookup, so a null result leaves it naming exactly that
        // view; for example, if errorIcon is absent, the chain stops with missingId equal to
        // R.id.errorIcon.
        val contentLayer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.contentLayer)
        if (contentLayer != null) {
            missingId = R.id.cross
            val cross = ViewBindings.findChildViewById<ImageView>(view, R.id.cross)
            if (cross != null) {
                missingId = R.id.errorIcon
                val errorIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.errorIcon)
                if (errorIcon != null) {
                    missingId = R.id.errorMessage
                    val errorMessage = ViewBindings.findChildViewById<TextView>(view, R.id.errorMessage)
                    if (errorMessage != null) {
                        missingId = R.id.extIcon
                        val extIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.extIcon)
                        if (extIcon != null) {
                            missingId = R.id.filename
                            val filename = ViewBindings.findChildViewById<TextView>(view, R.id.filename)
                            if (filename != null) {
                                missingId = R.id.nameBarrier
                                // The barrier is only checked for presence and is not kept, since
                                // the binding constructor takes no barrier argument.
                                if (ViewBindings.findChildViewById<Barrier>(view, R.id.nameBarrier) != null) {
                                    missingId = R.id.progress
                                    val progress =
                                        ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progress)
                                    if (progress != null) {
                                        missingId = R.id.removeBtn
                                        val removeBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.removeBtn)
                                        if (removeBtn != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // arguments follow the binding constructor's parameter
                                            // order.
                                            return ItemKycPoaDocumentBinding(
                                                rootLayout,
                                                contentLayer,
                                                cross,
                                                errorIcon,
                                                errorMessage,
                                                extIcon,
                                                filename,
                                                progress,
                                                removeBtn
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its full resource name so the exception message identifies
        // which view is missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
