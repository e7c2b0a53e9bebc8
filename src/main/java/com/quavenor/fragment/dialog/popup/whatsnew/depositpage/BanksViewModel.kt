/*
 * Fragment-scoped ViewModel holding the bank list as LiveData and a CompositeDisposable that is
 * disposed when the ViewModel is cleared.
 */
package com.quavenor.fragment.dialog.popup.whatsnew.depositpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.CompositeDisposable

class BanksViewModel : ViewModel() {

    val mutableBanks: MutableLiveData<List<BankItem>> = MutableLiveData()

    /**
     * banks is the same object as mutableBanks, not a read-only view.
     */
    val banks: MutableLiveData<List<BankItem>> = mutableBanks

    val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        /**
         * ViewModelProvider returns the same instance for repeated calls with the same fragment.
         */
        fun create(f: Fragment): BanksViewModel {
            return ViewModelProvider(f).get(BanksViewModel::class.java)
        }
    }
}
