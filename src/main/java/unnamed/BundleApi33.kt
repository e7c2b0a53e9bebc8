package unnamed

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams
import com.quavenor.promocode.data.requests.models.Promocode

/** Reads screens' arguments through the typed getParcelable of API 33. */
object BundleApi33 {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun getParcelable(args: Bundle): KycAnswerSelectorParams? = args.getParcelable("PARAMS", KycAnswerSelectorParams::class.java)

    /** The promo code details' "PROMO_CODE_KEY" (PromoCentreInfoDialog). */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @JvmStatic
    fun getPromoCodeParcelable(args: Bundle): Promocode? = args.getParcelable("PROMO_CODE_KEY", Promocode::class.java)
}
