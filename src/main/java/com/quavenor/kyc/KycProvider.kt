/*
 * Declares the KYC entry points. The shared instance is lateinit, so reading it before it is
 * assigned throws UninitializedPropertyAccessException.
 */
package com.quavenor.kyc

import android.content.Context
import androidx.fragment.app.Fragment

interface KycProvider {
    fun openKyc(fragment: Fragment)
    fun startKyc(fragment: Fragment, builder: KycBuilder)

    fun startKycFromContext(context: Context, builder: KycBuilder)

    companion object {
        lateinit var instance: KycProvider
    }
}
