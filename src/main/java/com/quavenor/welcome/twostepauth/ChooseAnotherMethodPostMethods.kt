/*
 * Hands a list of verification methods to the view model's choose-another-method live data;
 * postValue lets this run off the main thread.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.microservices.auth.response.VerifyMethod

class ChooseAnotherMethodPostMethods(private val viewModel: VerifyAuthViewModel) : (List<VerifyMethod>) -> Unit {
    override fun invoke(list: List<VerifyMethod>) {
        viewModel.chooseAnotherMethodLiveData.postValue(list)
    }
}
