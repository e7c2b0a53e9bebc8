package com.quavenor.hor

/**
 * Все ключи сохранения данных в SharedPreferences
 */
internal abstract class Pref {
    companion object {
        /**
         * Название файла настроек
         */
        val PREF_NAME = "IQOptions"
        /**
         * A second preferences file separate from PREF_NAME. On logout the passcode, two-step and
         * price-movement keys are reset in this file, while GDPR and client category keys are
         * cleared in the PREF_NAME file.
         */
        val APP_PREF_NAME = "app_pref_name"
        /**
         * One file per user, named with this prefix plus the user id. For example, user 42 gets
         * "IQOptions-user-42".
         */
        val CROSS_LOGOUT_PREF_PREFIX = "IQOptions-user-"

        /*
            Профиль
         */

        val EMAIL = "email"
        val AUTH_CODE = "auth_code"
        val TIN = "tin"

        val IS_DEMO = "is_demo"
        val IS_TRIAL = "is_trial"
        val FIRST_NAME = "first_name"
        val MIDDLE_NAME = "middle_name"
        val LAST_NAME = "last_name"
        val NEW_EMAIL = "new_email"
        val IS_ACTIVATED = "is_activated"
        val IS_AUTH_TWO_FACTOR = "auth_two_factor"

        /**
         *
         * GDPR
         */
        val IS_GDPR_AGREEMENT_ACCEPTED = "gdpr_accepted"
        /**
         * The GDPR flags are removed on logout rather than set to false, so later reads return the
         * caller's default.
         */
        val IS_GDPR_EMAIL_ACCEPTED = "gdpr_email_accepted"
        val IS_GDPR_PUSH_ACCEPTED = "gdpr_push_accepted"
        val IS_GDPR_CALL_ACCEPTED = "gdpr_call_accepted"
        val IS_GDPR_THIRD_PARTY_ACCEPTED = "gdpr_third_party_accepted"

        val IS_ACCOUNT_INIT_FROM_SERVER = "is_account_init_from_server"
        /**
         * Removed on logout together with the GDPR flags.
         */
        val CLIENT_CATEGORY_ID = "client_category_id"
        val PRO_TRADER_APPLICATION_STATUS = "pro_trader_application_status"

        /**
         * Последняя сделка
         */
        val LAST_BET = "last_bet"
        /**
         * Последняя сумма ставки для реального счета
         */
        val LAST_AMOUNT = "last_amount"
        /**
         * Последняя сумма ставки для Демо счета
         */
        val LAST_AMOUNT_PRACTICE = "last_amount_practice"
        /**
         * Количество бинарных или китайских кварталов
         * <br></br>Type = Int
         */
        val QUANTITY_VALUE = "quantity_value"
        /**
         * Последняя сумма ставки для типа счета
         */
        val LAST_AMOUNTS = "last_amounts"
        val OPTION_TYPE = "option_type"
        /**
         * Режим клавиатуры для суммы ставки.
         */
        val MODE_AMOUNT_KEYBOARD = "mode_amount_keyboard"
        /**
         * Первый запуск клавиатуры
         */
        val FIRST_LAUNCH_KEYBOARD = "first_launch_keyboard"

        /**
         * Последний коэф для актива
         */
        val COEFFICIENT = "coefficient_string"
        /**
         * Тип кастомизации клавиатуры (добавление суммы)
         */
        val KEYBOARD_PRESET_TYPE = "keyboard_preset_type"

        /**
         * Признак того, что клиент<br></br>
         * или совершил хотя бы одну успешную сделку<br></br>
         * на бинарных опционах или цифровых опционах
         */
        val LOYAL = "loyal"
        val TIME_RETRACK = "time_retrack"
        /**
         * Both two-step auth timestamps are set to 0 on logout, not removed.
         */
        val TIME_REQUEST_TWO_STEP_AUTH_CONFIRM = "time_request_two_step_auth_confirm"

        /**
         * Set to -1 on logout, so readers get -1 instead of their own default.
         */
        val SECURITY_TAB = "security_tab"
        /**
         * The stored values are found by this exact key string, so changing it makes existing
         * entries unreachable.
         */
        val PASSCODE = "dfa405f2049312ca"
        /**
         * Время, час, до которого (включительно) разрешаем пользоваться приложением без повторной проверки чугготки
         */
        val PASSCODE_EXPIRATION_TIME = "75ce4279b0ae"
        /**
         * Время следующего обращения с целью подтверждения двух шагового авторизации
         */
        val TIME_REQUEST_TWO_STEP_AUTH_LOGIN = "time_request_two_step_auth_login"

        /**
         * Сохранение первого шаге двухэтапной авторизации в случае если второй шаг не был пройден или был пройден но сессию на сервере утеряли
         */
        val TWO_STEP_AUTH_USER = "two_step_auth_user"
        /**
         * Сохранение первого шаге двухэтапной авторизации в случае если второй шаг не был пройден или был пройден но сессию на сервере утеряли
         */
        val TWO_STEP_AUTH_PASSWORD = "two_step_auth_password"
        /**
         * Сохранение первого шаге двухэтапной авторизации в случае если второй шаг не был пройден или был пройден но сессию на сервере утеряли
         */
        val TWO_STEP_AUTH_PHONE_MASK = "two_step_auth_phone_mask"

        /**
         * Reset to false on logout.
         */
        val IS_PRICE_MOVEMENTS_ATTENTION_SHOWN_AND_CONFIRMED = "is_price_movements_attention_shown_and_confirmed"

        /**
         * Stored as a string set and reset to an empty set on logout.
         */
        val PRICE_MOVEMENTS_PUSH_IDS = "price_movements_push_ids"

        val FOREGROUND_APP_STATE = "foreground_app_state"
    }
}
