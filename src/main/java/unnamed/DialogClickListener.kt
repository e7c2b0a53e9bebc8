package unnamed

import android.view.View
import com.quavenor.dialogs.gdpr.GdprViewModel

/** The GDPR warning's accept button: hands the tap to the dialog's view model. */
class DialogClickListener(private val viewModel: GdprViewModel, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) = viewModel.accept()
}
