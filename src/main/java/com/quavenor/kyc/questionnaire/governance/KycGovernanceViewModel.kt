package com.quavenor.kyc.questionnaire.governance

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.kyc.selection.KycSelectionViewModel

/**
 * State of the governance verification hold screen: the KYC flow's selection model and the
 * warning and error texts the screen shows (set by whoever holds the user for verification).
 */
class KycGovernanceViewModel(val selectionViewModel: KycSelectionViewModel) : ViewModel() {

    val warningText = MutableLiveData<CharSequence>()
    val errorText = MutableLiveData<CharSequence>()

    companion object {
        @JvmStatic
        fun get(fragment: Fragment): KycGovernanceViewModel {
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    KycGovernanceViewModel(KycSelectionViewModel.get(fragment)) as T
            }
            return ViewModelProvider(fragment, factory)[KycGovernanceViewModel::class.java]
        }
    }
}
