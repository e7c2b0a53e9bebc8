package notificationlist

/** One row of the push or e-mail notifications list held by NotificationsViewModel; its callers read no member. */
class NotificationItem
