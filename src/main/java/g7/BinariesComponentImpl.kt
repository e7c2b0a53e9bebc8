package g7

/** The binary options' graph; the toasts graph takes it and uses nothing of it. */
class BinariesComponentImpl
