/*
 * Offers two ways to acquire a document: taking a camera photo or uploading a file. Each option is
 * a row in the layout with a name, a description and an icon. Tapping a row sets the matching
 * acquire mode on the shared view model's current credential, then tells the view model the
 * credential is configured. The title view is marked as a heading while the layout is built. It is
 * kept in a field so it can be announced once onViewCreated runs.
 */
package com.ixrerex.defaultui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.activityViewModels
import com.ixrerex.commons.utils.dpToPx
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.credentials.IxrerexDocumentCredential
import com.ixrerex.sdk.enums.IxrerexAcquireMode
import ixrerex.dui.IxrerexViewModel
import ixrerex.dui.ViewAccessibilityHelper

internal class MethodSelectionFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment works on the same current credential as the
     * rest of the flow.
     */
    private val ixrerexViewModel: IxrerexViewModel by activityViewModels()
    /**
     * Set in createLayout and read in onViewCreated; it stays null if the layout has no title
     * view.
     */
    private var tvTitle: AppCompatTextView? = null

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.ixrerex_fragment_method_selection, container, false).also { view ->
            val newSize = 40.dpToPx(view.context)
            // Any view missing from a row is skipped silently, leaving that part of the row as the
            // layout defines it.
            view.findViewById<LinearLayoutCompat>(R.id.dv_photo_container)?.let {
                it.findViewById<AppCompatTextView>(R.id.item_name)?.let { name ->
                    name.text = getString(R.string.ixrerex_dv_method_photo_button)
                }
                it.findViewById<AppCompatTextView>(R.id.item_desc)?.let { desc ->
                    desc.visibility = View.GONE
                }
                it.findViewById<AppCompatImageView>(R.id.item_icon)?.let { icon ->
                    icon.setImageResource(R.drawable.ixrerex_ic_camera)
                    // Layout params are changed before the view is attached, so the new size takes
                    // effect at the first layout pass.
                    icon.layoutParams.width = newSize
                    icon.layoutParams.height = newSize
                }
                // Clickable and focusable, so the whole row can be reached by keyboard and by
                // accessibility services.
                it.isClickable = true
                it.isFocusable = true
                it.setOnClickListener {
                    // Only a document credential is configured; if the credential is null or of
                    // another type, the tap does nothing.
                    val credential = ixrerexViewModel.currentCredential as? IxrerexDocumentCredential
                    if (credential != null) {
                        credential.setConfiguration(IxrerexAcquireMode.CAMERA)
                        // Called after setConfiguration, so the view model already sees the chosen
                        // CAMERA mode.
                        ixrerexViewModel.onCredentialConfigured()
                    }
                }
                // Screen readers read the select string, the option label and the button string,
                // joined with spaces.
                it.contentDescription = "${getString(R.string.ixrerex_select)} ${getString(R.string.ixrerex_dv_method_photo_button)} ${getString(R.string.ixrerex_button)}"
            }
            // Mirrors the photo row but uses the upload icon and FILE mode.
            view.findViewById<LinearLayoutCompat>(R.id.dv_file_container)?.let { container ->
                container.findViewById<AppCompatTextView>(R.id.item_name)?.let { name ->
                    name.text = getString(R.string.ixrerex_dv_method_upload_pdf_button)
                }
                container.findViewById<AppCompatTextView>(R.id.item_desc)?.let { desc ->
                    desc.visibility = View.GONE
                }
                container.findViewById<AppCompatImageView>(R.id.item_icon)?.let { icon ->
                    icon.setImageResource(R.drawable.ixrerex_upload_file)
                    icon.layoutParams.width = newSize
                    icon.layoutParams.height = newSize
                }
                container.isClickable = true
                container.isFocusable = true
                container.setOnClickListener {
                    val credential = ixrerexViewModel.currentCredential as? IxrerexDocumentCredential
                    if (credential != null) {
                        credential.setConfiguration(IxrerexAcquireMode.FILE)
                        ixrerexViewModel.onCredentialConfigured()
                    }
                }
                container.contentDescription = "${getString(R.string.ixrerex_select)} ${getString(R.string.ixrerex_dv_method_upload_pdf_button)} ${getString(R.string.ixrerex_button)}"
            }
            tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_title_selection)?.also {
                // Marked as a heading here; it is announced later, in onViewCreated.
                ViewAccessibilityHelper.markAsHeading(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Announced only after the view exists, using the reference stored during createLayout.
        tvTitle?.let { ViewAccessibilityHelper.announceHeading(it) }
    }
}
