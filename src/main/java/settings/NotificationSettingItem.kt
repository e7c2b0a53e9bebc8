package settings

/** One row of the notification settings list held by NotificationSettingsViewModel; its callers read no member. */
class NotificationSettingItem
