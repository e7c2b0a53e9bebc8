package unnamed

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams

/** Reads the answer picker's "PARAMS" through the typed getParcelable of API 33. */
object BundleApi33 {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun getParcelable(args: Bundle): KycAnswerSelectorParams? = args.getParcelable("PARAMS", KycAnswerSelectorParams::class.java)
}
