package unnamed

import amountcalculator.AmountCalculatorComponentHolder
import app.ApplicationProvider
import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.company.builder.AgreementLinksBuilderImpl
import com.quavenor.core.data.prefs.PrefsHolder

/** Finds services for screens that are not built by a component. */
object ServiceLocator {
    /** The agreement links builder for the account signed in now. */
    @JvmStatic
    fun agreementLinksBuilder(): AgreementLinksBuilderImpl =
        AgreementLinksBuilderImpl(Config.getInstance(), CoreServices.account(), CoreServices.config())

    @JvmStatic
    fun getAgreementLinksBuilder(): AgreementLinksBuilderImpl = agreementLinksBuilder()

    /** The services as a screen's component reaches them: the same ones. */
    @JvmStatic
    fun from(@Suppress("UNUSED_PARAMETER") component: Any): ServiceLocator = this

    /** Where the amount calculator keeps the amount it applies. */
    fun amountSettings(): AmountSettings = AmountSettings

    /**
     * The applied amount, kept under "amount_value" (the calculator's restore reads it back) and made
     * the amount the deal panels buy with.
     */
    object AmountSettings {
        fun saveAmount(amount: Double) {
            PrefsHolder.prefs.putDouble(amount, "amount_value")
            AmountCalculatorComponentHolder.get(ApplicationProvider[CoreServices.getApplication()]).amountValueUseCase().setAmount(amount)
        }
    }
}
