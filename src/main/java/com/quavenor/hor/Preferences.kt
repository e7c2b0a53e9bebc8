/*
 * Keeps typed user settings in two private SharedPreferences files behind one lazily created,
 * process-wide instance. The companion helpers read and write the main file through instance(),
 * which gets its context from CoreServices. logout sends a system logout analytics event, then
 * resets passcode, two-step and price-movement values in the app file and removes consent and
 * client-category keys from the main file. Every write uses apply, so it is queued and the call
 * returns before the data reaches disk.
 */
package com.quavenor.hor

import android.content.Context
import android.content.SharedPreferences
import com.quavenor.analytics.Event
import com.quavenor.analytics.EventSender
import com.quavenor.core.CoreServices
import com.quavenor.core.util.JsonUtils

/**
 * Модель для работы с пользовательскими настройками
 */
internal class Preferences(context: Context) : Pref() {

    companion object {
        /**
         * Получить приватные настройки для кросс логаута определённого пользователя
         *
         * @param userId - идентификатор пользователя
         */
        @JvmStatic
        fun getCrossLogoutPreferences(userId: Long): SharedPreferences {
            // Each user gets a separate file named by appending the id to
            // CROSS_LOGOUT_PREF_PREFIX; for example, id 42 opens the file whose name is that
            // prefix followed by 42. This file is opened directly, not through the shared
            // instance.
            return CoreServices.getContext().getSharedPreferences("$CROSS_LOGOUT_PREF_PREFIX$userId", Context.MODE_PRIVATE)
        }

        fun `is`(name: String): Boolean {
            // A missing key reads as true here, while get(name) reads a missing key as false.
            return instance().prefs.getBoolean(name, true)
        }

        fun `is`(name: String, def: Boolean): Boolean {
            return instance().prefs.getBoolean(name, def)
        }

        /**
         * Returns the value it stores, so a write can be used as an expression; the write itself
         * is queued by apply.
         */
        operator fun set(name: String, value: Boolean): Boolean {
            instance().prefs.edit().putBoolean(name, value).apply()
            return value
        }

        operator fun get(name: String): Boolean {
            return instance().prefs.getBoolean(name, false)
        }

        operator fun get(name: String, def: Boolean): Boolean {
            return getInstance(CoreServices.getContext()).prefs.getBoolean(name, def)
        }

        operator fun set(name: String, value: String): String {
            instance().prefs.edit().putString(name, value).apply()
            return value
        }

        operator fun get(name: String, def: String?): String? {
            return getInstance(CoreServices.getContext()).prefs.getString(name, def)
        }

        fun contains(key: String): Boolean {
            return instance().prefs.contains(key)
        }

        fun getLong(name: String, def: Long): Long {
            return instance().prefs.getLong(name, def)
        }

        fun setLong(name: String, value: Long) {
            instance().prefs.edit().putLong(name, value).apply()
        }

        fun getInt(name: String): Int {
            return instance().prefs.getInt(name, 0)
        }

        fun getInt(name: String, def: Int): Int {
            return instance().prefs.getInt(name, def)
        }

        fun getLong(name: String): Long {
            return instance().prefs.getLong(name, 0)
        }

        @Volatile
        private var instance: Preferences? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see a fully
         * built instance, and the second check inside the lock stops two threads from both
         * constructing one. Once the instance exists, the context argument of later calls is
         * ignored.
         */
        fun getInstance(context: Context): Preferences {
            if (instance == null) {
                synchronized(Preferences::class.java) {
                    if (instance == null) {
                        instance = Preferences(context)
                    }
                }
            }

            return instance!!
        }

        fun instance(): Preferences = getInstance(CoreServices.getContext())
    }

    /**
     * Both files are opened on the application context, so the long-lived instance does not hold
     * on to an Activity.
     */
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val appPrefs: SharedPreferences = context.applicationContext.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Удаляем значения которые не должны сохраняться между сессиями пользователя
     *
     * @param reason - причина разлогина
     */
    fun logout(reason: String) {
        val builder = JsonUtils.JsonPropertyBuilder.create()
        builder.addProperty(reason, "reason")
        val event = Event("system", "logout", 0.0, builder.jsonObject)
        EventSender.send(event)

        // Apart from the passcode, these keys are overwritten with zero, empty string, -1, false
        // or an empty set rather than removed, so they stay present with reset values.
        appPrefs.edit().remove(PASSCODE)
                .putLong(PASSCODE_EXPIRATION_TIME, 0)
                .putLong(TIME_REQUEST_TWO_STEP_AUTH_CONFIRM, 0)
                .putLong(TIME_REQUEST_TWO_STEP_AUTH_LOGIN, 0)
                .putString(TWO_STEP_AUTH_USER, "")
                .putString(TWO_STEP_AUTH_PASSWORD, "")
                .putString(TWO_STEP_AUTH_PHONE_MASK, "")
                .putInt(SECURITY_TAB, -1)
                .putBoolean(IS_PRICE_MOVEMENTS_ATTENTION_SHOWN_AND_CONFIRMED, false)
                .putStringSet(PRICE_MOVEMENTS_PUSH_IDS, emptySet())
                .apply()

        // The consent flags and client category are removed outright, so later reads fall back to
        // whatever default the caller passes.
        prefs.edit()
                .remove(IS_GDPR_AGREEMENT_ACCEPTED)
                .remove(IS_GDPR_EMAIL_ACCEPTED)
                .remove(IS_GDPR_PUSH_ACCEPTED)
                .remove(IS_GDPR_CALL_ACCEPTED)
                .remove(IS_GDPR_THIRD_PARTY_ACCEPTED)
                .remove(CLIENT_CATEGORY_ID)
                .apply()
    }
}
