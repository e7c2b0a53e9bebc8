package com.quavenor.charttools.constructor

import io.reactivex.disposables.Disposable
import viewmodel.BaseViewModel

/** Keeps [disposable] until the view model is cleared (machine-made name of addDisposable). */
internal fun BaseViewModel.realmHelp(disposable: Disposable) = addDisposable(disposable)

/** [text] as an int (Integer.parseInt). */
internal fun unnamed.ClassNames.parseInt(text: String): Int = Integer.parseInt(text)
