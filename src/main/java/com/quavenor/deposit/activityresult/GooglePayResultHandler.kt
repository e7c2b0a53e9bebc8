/*
 * Handles the activity result of a Google Pay request and posts it to the deposit pay view model.
 * Results with other request codes are declined by returning false. For the matching code, a
 * GooglePayResult is built from the result code and intent. It is then sent through the view model
 * store of DepositNavigatorFragment. The result counts as handled even when that fragment is not
 * found.
 */
package com.quavenor.deposit.activityresult

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.quavenor.billing.wallet.GooglePayToken
import com.quavenor.core.ext.castTo
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import ob.AppConfig
import factory.DepositPayViewModelFactory
import json.GsonProvider
import logging.Logger
import payment.GooglePayResult
import result.ActivityResultHandler

object GooglePayResultHandler : ActivityResultHandler {
    override fun handleActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Request code of the Google Pay payment data request
        if (requestCode != 500) {
            return false
        }

        // The token JSON is parsed into GooglePayToken. A missing token or a parse failure gives
        // null payment data rather than an error status.
        val googlePayResult = if (resultCode == Activity.RESULT_OK && data != null) {
            val paymentData = try {
                PaymentData.getFromIntent(data)?.paymentMethodToken?.token?.let { json ->
                    AppConfig.prepare()
                    GsonProvider.gson().fromJson(json, GooglePayToken::class.java)
                }
            } catch (e: Exception) {
                Logger.error("Unable to parse google pay token", e)
                null
            }
            GooglePayResult(paymentData, null)
        } else if (resultCode == AutoResolveHelper.RESULT_ERROR) {
            // Any other result code, or RESULT_OK without data, gives a result with both fields
            // null.
            GooglePayResult(null, AutoResolveHelper.getStatusFromIntent(data))
        } else {
            GooglePayResult(null, null)
        }

        val fragment = activity.supportFragmentManager
            .findFragmentByTag(DepositNavigatorFragment.FRAGMENT_TAG)

        if (fragment != null) {
            val navigatorFragment = castTo(fragment, DepositNavigatorFragment::class.java)
            // Using the fragment's store and factory returns the view model scoped to the
            // navigator fragment. postValue lets the delivery happen from any thread.
            ViewModelProvider(navigatorFragment.viewModelStore, DepositPayViewModelFactory(navigatorFragment))
                .get(DepositPayViewModel::class.java)
                .activityResult
                .postValue(googlePayResult)
        }

        return true
    }
}
