package banner

import app.AppComponent
import promocode.PromocodeBannerUseCase

/** The banner component of the deposit methods list: hands out its promo-code banner use case. */
class BannerComponentBuilder private constructor() {

    fun promocodeBannerUseCase(): PromocodeBannerUseCase = object : PromocodeBannerUseCase {}

    companion object {
        @JvmStatic
        fun getInstance(app: AppComponent): BannerComponentBuilder = BannerComponentBuilder()
    }
}
