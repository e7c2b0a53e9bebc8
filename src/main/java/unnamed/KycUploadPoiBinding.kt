package unnamed

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.kyc.document.upload.widget.ImagePreviewView

/** Binding of fragment_kyc_upload_poi_document. */
class KycUploadPoiBinding(
    override val root: ConstraintLayout,
    @JvmField val description: TextView,
    @JvmField val kycBackPreview: ImagePreviewView,
    @JvmField val kycChooseAnother: TextView,
    @JvmField val kycComplete: BottomButtonBinding,
    @JvmField val kycFrontPreview: ImagePreviewView,
    @JvmField val previewContainer: ConstraintLayout,
    @JvmField val title: TextView
) : ViewBinding
