package com.quavenor.portfolio.currency_conversion

import android.os.Parcelable

/**
 * Which position the currency-conversion screen shows; passed as its argument "params".
 */
abstract class CurrencyConversionDetailParams : Parcelable
