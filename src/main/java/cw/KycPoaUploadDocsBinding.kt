/*
 * Holds the views of the proof-of-address upload list screen. bind looks each one up by id and
 * wraps the included continue bar's views in a nested binding rooted at that include.
 */
package cw

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of fragment_kyc_upload_poa_list (as the Android build would generate it). */
class KycPoaUploadDocsBinding(
    override val root: View,
    val docsList: RecyclerView,
    val addFilesBtn: TextView,
    val placeholderIcon: ImageView,
    val placeholderText: TextView,
    val continueBinding: KycContinueBinding
) : ViewBinding {
    /** The continue bar (its include): the button, its text and its progress. */
    class KycContinueBinding(
        override val root: View,
        val kycButton: FrameLayout,
        val continueText: TextView,
        val kycButtonProgress: ProgressBar
    ) : ViewBinding {
    }

    /**
     * bind is the only way the code here builds the binding from an inflated view.
     */
    companion object {
        @JvmStatic
        fun bind(view: View): KycPoaUploadDocsBinding {
            // The continue bar's children are searched inside this include view rather than the
            // whole screen. Each !! makes a missing id throw a NullPointerException at bind time.
            val bar = view.findViewById<View>(R.id.kycContinue)!!
            // The arguments follow the constructor's order: the list, the add-files text, the
            // placeholder icon and text, then the continue bar.
            return KycPoaUploadDocsBinding(
                view,
                view.findViewById(R.id.docsList)!!,
                view.findViewById(R.id.addFilesBtn)!!,
                view.findViewById(R.id.placeholderIcon)!!,
                view.findViewById(R.id.placeholderText)!!,
                KycContinueBinding(bar, bar.findViewById(R.id.continueBtn)!!, bar.findViewById(R.id.continueText)!!, bar.findViewById(R.id.kycButtonProgress)!!)
            )
        }
    }
}
