package popups

/** Marks local popups that onboarding flows raise over the trade room. */
interface LocalPopupMarker
