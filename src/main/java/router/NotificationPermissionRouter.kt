package router

/** The notification-permission dialog's navigations (the dialog closes itself once answered). */
interface NotificationPermissionRouter

class NotificationPermissionRouterImpl : NotificationPermissionRouter
