/*
 * Holds the signed-in account's profile, flags and balances as one process-wide instance.
 * Construction loads part of the profile from shared preferences. save writes that part back, and
 * reset clears chosen fields before saving. Many fields are SubjectValue wrappers that are set
 * through value or update and read through current(). Several getters unwrap those values with !!,
 * so a null current value makes them throw.
 */
package com.quavenor.hor

import accountproperties.AccountInitFromServerProperty
import accountproperties.ActivatedProperty
import accountproperties.ClientCategoryProperty
import accountproperties.EmailProperty
import accountproperties.GdprConsentProperty
import accountproperties.LanguageProperty
import accountproperties.StatusCodeProperty
import accountproperties.TrialProperty
import accountproperties.TwoFactorProperty
import accountproperties.VerificationLevelProperty
import adapters.FunctionConsumer
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Stable
import com.quavenor.core.appContext
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.hor.based.IQBaseAccount
import com.quavenor.mobbtech.connect.RequestManager
import gdpr.GdprConsent
import handlers.FunctionErrorConsumer
import java.util.concurrent.ConcurrentHashMap
import managers.AccountEvents
import subjects.SubjectValue

@Stable
class IQAccount(context: Context) : IQBaseAccount() {

    companion object {
        @JvmField
        val CLASS_NAME: String = IQAccount::class.java.name

        /**
         * Volatile lets a thread see a fully assigned reference on the unlocked first check in
         * getInstance.
         */
        @Volatile
        private var sInstance: IQAccount? = null

        /**
         * The second null check inside the lock stops a thread that waited on the lock from
         * replacing an instance another thread has just built. The context is used only when the
         * instance is first created.
         */
        fun getInstance(context: Context): IQAccount {
            if (sInstance == null) {
                synchronized(IQAccount::class.java) {
                    if (sInstance == null) {
                        sInstance = IQAccount(context)
                    }
                }
            }
            return sInstance!!
        }

        /**
         * This always builds a new instance and replaces any existing one; references obtained
         * earlier keep pointing at the old object.
         */
        @Synchronized
        fun initialize(context: Context) {
            synchronized(IQAccount::class.java) {
                sInstance = IQAccount(context)
            }
        }

        fun instance(): IQAccount {
            return getInstance(appContext())
        }

        /**
         * The Disposable returned by subscribe is not kept, hence the CheckResult suppression. The
         * subscription stays open until the event stream ends or fails.
         */
        @SuppressLint("CheckResult")
        fun observe() {
            AccountEvents.events
                .subscribe(
                    FunctionConsumer(androidx.compose.foundation.gestures.h_2(6), 6),
                    FunctionErrorConsumer(androidx.navigation.h_2(11), 7)
                )
        }
    }

    private var accountId: String = ""
    private var language: SubjectValue<String> = SubjectValue(LanguageProperty(), "")
    private var email: SubjectValue<String> = SubjectValue(EmailProperty(), "")
    private var userId: String = ""

    private var sessionToken: String? = null

    private var firstName: String = ""
    private var middleName: String = ""
    private var lastName: String = ""
    private var nickname: String = ""
    private var tin: String? = ""
    private var newEmail: String? = null
    private var activated: SubjectValue<Boolean> = SubjectValue(ActivatedProperty(), false)
    private var twoFactorEnabled: SubjectValue<Boolean> = SubjectValue(TwoFactorProperty(), false)

    /**
     * It is assigned once in init from preferences, and save writes it back unchanged.
     */
    private val authCode: String?
    private var gdprConsent: SubjectValue<GdprConsent> = SubjectValue(GdprConsentProperty(), GdprConsent())
    private var accountInitFromServer: SubjectValue<Boolean> = SubjectValue(AccountInitFromServerProperty(), false)

    private var clientCategory: SubjectValue<ClientCategory> = SubjectValue(ClientCategoryProperty(), ClientCategory.RETAIL)
    private var verificationLevel: SubjectValue<Int> = SubjectValue(VerificationLevelProperty(), 0)

    /**
     * Keyed by currency name, which is how getCurrency looks entries up.
     */
    val currencies = ConcurrentHashMap<String, Currency>()

    private var isTrial = SubjectValue(TrialProperty(), false)
    var isDemo: Boolean = false

    private var isSuspended = false
    private var isPremium = false

    private var isBlocked = false

    private var balance: Long = 0
    private var demoBalance: Long = 0

    private var statusCode = SubjectValue(StatusCodeProperty(), 0)

    private var state = ""
    private var region = ""
    private var countryId = 0L

    init {
        val preferences = Preferences.getInstance(context).prefs
        // getString may return null, so null falls back to an empty string to keep the wrapped
        // value non-null.
        email.value = preferences.getString(Pref.EMAIL, "") ?: ""

        tin = preferences.getString(Pref.TIN, "")
        authCode = preferences.getString(Pref.AUTH_CODE, "")
        isTrial.value = preferences.getBoolean(Pref.IS_TRIAL, false)
        isDemo = preferences.getBoolean(Pref.IS_DEMO, false)
        firstName = preferences.getString(Pref.FIRST_NAME, "") ?: ""
        middleName = preferences.getString(Pref.MIDDLE_NAME, "") ?: ""
        lastName = preferences.getString(Pref.LAST_NAME, "") ?: ""
        newEmail = preferences.getString(Pref.NEW_EMAIL, "")
        activated.value = preferences.getBoolean(Pref.IS_ACTIVATED, false)
        twoFactorEnabled.value = preferences.getBoolean(Pref.IS_AUTH_TWO_FACTOR, false)

        accountInitFromServer.update(preferences.getBoolean(Pref.IS_ACCOUNT_INIT_FROM_SERVER, false))

        // Each consent stays null when its key was never stored, so "never answered" remains
        // distinct from false.
        gdprConsent.value = GdprConsent(
            getBooleanOrNull(preferences, Pref.IS_GDPR_AGREEMENT_ACCEPTED),
            getBooleanOrNull(preferences, Pref.IS_GDPR_EMAIL_ACCEPTED),
            getBooleanOrNull(preferences, Pref.IS_GDPR_PUSH_ACCEPTED),
            getBooleanOrNull(preferences, Pref.IS_GDPR_CALL_ACCEPTED),
            getBooleanOrNull(preferences, Pref.IS_GDPR_THIRD_PARTY_ACCEPTED),
        )
        val clientCategoryKey = Pref.CLIENT_CATEGORY_ID
        // The contains check turns a missing key into null instead of the -1 default.
        // ClientCategory.fromInt receives that null.
        val clientCategoryId = if (preferences.contains(clientCategoryKey)) {
            preferences.getInt(clientCategoryKey, -1)
        } else {
            null
        }
        clientCategory.value = ClientCategory.fromInt(clientCategoryId)
    }

    /**
     * apply commits everything pending in the editor so far, including the edits chained in save.
     * Edits made afterwards go out with the final apply in save.
     */
    private fun putBooleanIfNotNull(editor: SharedPreferences.Editor, key: String, value: Boolean?) {
        if (value != null) {
            editor.putBoolean(key, value).apply()
        }
    }

    private fun getBooleanOrNull(preferences: SharedPreferences, key: String): Boolean? {
        return if (preferences.contains(key)) preferences.getBoolean(key, false) else null
    }

    /**
     * The !! on isTrial, twoFactorEnabled, gdprConsent and clientCategory throws if any of them
     * holds null, whereas activated and accountInitFromServer are compared with == true and save
     * as false when null.
     */
    @Synchronized
    fun save(context: Context) {
        val preferences = Preferences.getInstance(context).prefs
        val editor = preferences.edit()
            .putString(Pref.EMAIL, email.current())
            .putString(Pref.AUTH_CODE, authCode)
            .putString(Pref.TIN, tin)
            .putBoolean(Pref.IS_TRIAL, isTrial.current()!!)
            .putString(Pref.FIRST_NAME, firstName)
            .putString(Pref.MIDDLE_NAME, middleName)
            .putString(Pref.LAST_NAME, lastName)
            .putBoolean(Pref.IS_ACTIVATED, activated.current() == true)
            .putBoolean(Pref.IS_AUTH_TWO_FACTOR, twoFactorEnabled.current()!!)
            .putString(Pref.NEW_EMAIL, newEmail)
            .putBoolean(Pref.IS_ACCOUNT_INIT_FROM_SERVER, accountInitFromServer.current() == true)

        val gdprConsents = gdprConsent.current()!!
        putBooleanIfNotNull(editor, Pref.IS_GDPR_AGREEMENT_ACCEPTED, gdprConsents.agreementAccepted)
        putBooleanIfNotNull(editor, Pref.IS_GDPR_EMAIL_ACCEPTED, gdprConsents.emailAccepted)
        putBooleanIfNotNull(editor, Pref.IS_GDPR_PUSH_ACCEPTED, gdprConsents.pushAccepted)
        putBooleanIfNotNull(editor, Pref.IS_GDPR_CALL_ACCEPTED, gdprConsents.callAccepted)
        putBooleanIfNotNull(editor, Pref.IS_GDPR_THIRD_PARTY_ACCEPTED, gdprConsents.thirdPartyAccepted)

        // A category without an id removes the key, so the next init reads it back as null.
        clientCategory.current()!!.categoryId?.let {
            editor.putInt(Pref.CLIENT_CATEGORY_ID, it)
        } ?: editor.remove(Pref.CLIENT_CATEGORY_ID)
        editor.apply()
    }

    override fun isConnected(): Boolean {
        // True whenever RequestManager currently has a connection object.
        return RequestManager.getInstance().currentConnection() != null
    }

    override fun getBalance(): Long {
        return balance
    }

    override fun getDemoBalance(): Long {
        return demoBalance
    }

    override fun getUserId(): String {
        return userId
    }

    override fun getAccountId(): String {
        return accountId
    }

    override fun isActivated(): Boolean {
        return activated.current() == true
    }

    override fun isTwoFactorEnabled(): Boolean {
        return twoFactorEnabled.current()!!
    }

    override fun getCountryId(): Long {
        return countryId
    }

    override fun getMiddleName(): String {
        return middleName
    }

    override fun getNickname(): String {
        return nickname
    }

    override fun getState(): String {
        return state
    }

    override fun getFirstName(): String {
        return firstName
    }

    override fun isStatusApproved(): Boolean {
        // Only a status code of exactly 150 counts as approved; any other code, or a null one,
        // does not.
        return statusCode.current() == 150
    }

    override fun getStatusCode(): Long {
        // A null code reads as 0.
        return statusCode.current()?.toLong() ?: 0L
    }

    override fun getLanguage(): String {
        // Throws if the language value is null.
        return language.current()!!
    }

    override fun getGdprConsent(): GdprConsent? {
        return gdprConsent.current()
    }

    override fun isSuspended(): Boolean {
        return isSuspended
    }

    override fun isPremium(): Boolean {
        return isPremium
    }

    override fun isBlocked(): Boolean {
        return isBlocked
    }

    override fun isTrial(): Boolean {
        // Unlike most getters here, a null value reads as false instead of throwing.
        return isTrial.current() ?: false
    }

    override fun getReserve(): Long {
        // Always 0 for this account type.
        return 0
    }

    override fun getClientCategory(): ClientCategory {
        return clientCategory.current()!!
    }

    override fun getVerificationLevel(): Int {
        return verificationLevel.current()!!
    }

    override fun getEmail(): String {
        return email.current()!!
    }

    override fun getSessionToken(): String? {
        return sessionToken
    }

    override fun isProTrader(): Boolean {
        // Goes through getClientCategory, so it throws when the category is null.
        return getClientCategory() == ClientCategory.PRO_TRADER
    }

    override fun getLastName(): String {
        return lastName
    }

    fun getCurrency(): Currency? {
        // A null currency name becomes the empty-string key, and the result is null when no
        // currency is stored under the name.
        val currencyId = BalanceMediator.balanceProvider.currentCurrencyId()
        val currencyName = BalanceMediator.balanceProvider.currencyName(currencyId)
        return currencies[currencyName ?: ""]
    }

    fun reset(context: Context) {
        // Assigns the id field inherited from IQBaseAccount.
        id = -1L

        email.value = email.defaultValue
        language.value = language.defaultValue
        // This sets an empty string rather than null, so save stores "" under the new-email key.
        newEmail = ""
        activated.value = activated.defaultValue
        isTrial.value = isTrial.defaultValue
        isBlocked = false
        isDemo = false
        firstName = ""
        lastName = ""
        tin = ""

        //reset state of init from server
        accountInitFromServer.update(false)
        // Fields not cleared above, such as middle name, two-factor, GDPR consent and client
        // category, are written back with their current values.
        save(context)
    }
}
