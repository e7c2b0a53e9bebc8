/*
 * Builds the two GraphQL queries for asset data and returns them as RxJava Singles through
 * FinInfoRequestFactory. One query fetches an asset's descriptive details, with the description in
 * the device language. The other fetches trading conditions for one user group and instrument
 * kind. The companion object is the implementation, so callers use
 * FinInfoRequests.getFinInfoGraphq and the others without an instance.
 */
package com.quavenor.core.microservices.fininfo

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.fininfo.response.ActiveFinInfoResult
import com.quavenor.core.microservices.fininfo.response.ConditionsAsset
import com.quavenor.core.microservices.fininfo.response.ConditionsFinInfoResult
import io.reactivex.Single
import java.util.Locale
import localization.ApiLocale

interface FinInfoRequests {
    companion object : FinInfoRequests {
        override fun getFinInfoGraphq(assetId: Int): Single<ActiveFinInfoResult> {
            // Takes the device language code and passes it through unchanged unless it is "ar"
            // with the "arabic-platform-localization" feature off, in which case it uses "en". For
            // example, "de" stays "de", and "ar" becomes "en" while the flag is disabled.
            val lang = Locale.getDefault().language.let { lang ->
                if (lang != "ar" || CoreServices.features().isEnabled("arabic-platform-localization")) {
                    lang
                } else "en"
            }.let { ApiLocale.fromLanguage(it) }

            // format fills the two %s slots in order, the asset id first and then the locale, both
            // unquoted. The "... on Stock" fragment requests keyStat only when the base is a
            // stock.
            val query = """
                {
                  active(id: %s) {
                    link
                    currencyLeftSide
                    currencyRightSide
                    type
                    fininfo {
                      ... on Pair {
                        ticker
                        name
                        base {
                          description(locale: %s)
                          ... on Stock {
                            keyStat {
                              marketCap
                              latestEPS
                              dividendYield
                              peRatioHigh
                              sharesOutstanding
                              beta
                              returnOnEquity
                              revenue
                              earnDate
                            }
                          }
                        }
                      }
                    }
                  }
                }
            """.format(assetId, lang)
            // The reply is parsed whole into ActiveFinInfoResult, with no unwrapping, unlike the
            // conditions request below.
            return FinInfoRequestFactory.makeRequest(query, ActiveFinInfoResult::class.java)
        }

        override fun getConditionsFinInfoGraphq(
            assetId: Int,
            instrumentType: InstrumentType,
            userGroupId: Long
        ): Single<ConditionsAsset> {
            // Maps the instrument type to the name used in every instrument argument of the query,
            // and BLITZ and TURBO both map to "TurboOption". Any other type throws
            // IllegalArgumentException right away, at call time, rather than as an error inside
            // the Single.
            val instrument = when (instrumentType) {
                InstrumentType.BLITZ_INSTRUMENT,
                InstrumentType.TURBO_INSTRUMENT -> "TurboOption"

                InstrumentType.BINARY_INSTRUMENT -> "BinaryOption"
                InstrumentType.MULTI_INSTRUMENT -> "MultiOption"
                InstrumentType.DIGITAL_INSTRUMENT -> "DigitalOption"
                InstrumentType.FX_INSTRUMENT -> "FxOption"
                InstrumentType.FOREX_INSTRUMENT -> "Forex"
                InstrumentType.CFD_INSTRUMENT -> "CFD"
                InstrumentType.CRYPTO_INSTRUMENT -> "Crypto"
                InstrumentType.MARGIN_FOREX_INSTRUMENT -> "MarginalForex"
                InstrumentType.MARGIN_CFD_INSTRUMENT -> "MarginalCFD"
                InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> "MarginalCrypto"
                else -> throw IllegalArgumentException()
            }

            // String templates insert assetId, userGroupId and the instrument name directly. The
            // instrument name is unquoted, so it is sent as a bare GraphQL name. The blank lines
            // become extra spaces once makeUrl joins the lines.
            val query = """
                {
                  active(id: $assetId) {
                    id
                    minQuantity
                    quantityStep
                    
                    swap(userGroupID: $userGroupId, instrument: $instrument) {
                      long
                      short
                    }
                    
                    leverages(userGroupID: $userGroupId, instrument: $instrument) {
                      default
                      values
                    }
                    
                    stopLevels(userGroupID: $userGroupId, instrument: $instrument) {
                      stopLoss
                      takeProfit
                    }
                    
                    digits(instrument: $instrument)
                    execution(instrument: $instrument)
                    contractSize(instrument: $instrument)
                    marginCurrency(instrument: $instrument)
                    profitCalculationMode(instrument: $instrument)
                    marginCalculationMode(instrument: $instrument)
                  }
                }
            """

            // The parsed wrapper is mapped to its asset, so subscribers receive only the
            // ConditionsAsset.
            return FinInfoRequestFactory.makeRequest(query, ConditionsFinInfoResult::class.java)
                .map(ConditionsFinInfoResult::asset)
        }
    }

    fun getFinInfoGraphq(assetId: Int): Single<ActiveFinInfoResult>

    fun getConditionsFinInfoGraphq(assetId: Int, instrumentType: InstrumentType, userGroupId: Long): Single<ConditionsAsset>
}
