/*
 * Wraps a FacebookAuthViewModel as a one-argument function: invoke passes the AccessToken to its
 * getUserInfo and returns that result, with the method's name and signature kept as reference
 * metadata.
 */
package com.quavenor.welcome.social

import com.quavenor.welcome.social.facebook.FacebookAuthViewModel
import com.facebook.AccessToken
import kotlin.jvm.internal.FunctionReferenceImpl

class FacebookAuthViewModelTryExpressLoginOrFallback1(viewModel: FacebookAuthViewModel) : FunctionReferenceImpl(1, viewModel, FacebookAuthViewModel::class.java, "getUserInfo", "getUserInfo(Lcom/facebook/AccessToken;)V", 0), Function1<AccessToken, Any?> {
    override fun invoke(token: AccessToken): Any? = (this.receiver as FacebookAuthViewModel).getUserInfo(token)
}
