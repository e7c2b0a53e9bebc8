package unnamed

import android.os.Bundle
import android.os.Build
import androidx.annotation.RequiresApi
import com.quavenor.kyc.document.dvs.form.DVSFormParams

/** Reads a screen's parcelable arguments the API 33 way. */
object BundleParcelables {
    /** The DVS form's params under `KEY_PARAMS`. */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic fun readParams(args: Bundle): DVSFormParams? = args.getParcelable("KEY_PARAMS", DVSFormParams::class.java)
}
