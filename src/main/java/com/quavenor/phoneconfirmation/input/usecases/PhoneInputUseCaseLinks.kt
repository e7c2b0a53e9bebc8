package com.quavenor.phoneconfirmation.input.usecases

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.IQAccount
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.VerificationStatus
import io.reactivex.Single

/** The signed-in account. */
internal fun AuthManager.account(): IQAccount = getAccountOrEmpty()

internal fun IQAccount.phone(): String? = phoneNumber

/** Asks the server to send a confirmation code to [phone], the number the account changes to. */
internal fun AuthManager.requestPhoneChange(phone: Phonenumber.PhoneNumber): Single<VerificationStatus> = requestPhoneCode(phone)
