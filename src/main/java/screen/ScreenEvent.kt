package screen

/** Something a view model asks its screen to do once. */
interface ScreenEvent
