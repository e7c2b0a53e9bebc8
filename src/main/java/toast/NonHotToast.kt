package toast

/** Marks a toast that is not a hot one: the hot toasts stream filters such toasts out. */
interface NonHotToast
