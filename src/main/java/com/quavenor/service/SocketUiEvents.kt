package com.quavenor.service

/** Posted on the app bus when the session must sign in again. */
class ShowReloginEvent

/** Posted on the app bus when the socket closed while the app came back to the foreground. */
class SocketClosedAfterForegroundEvent

/** Posted on the app bus when the loyalty popup may be shown. */
class LoyalShowEvent
