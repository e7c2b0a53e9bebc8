package com.quavenor.leaderboard.ui.trade_room

/** The trade room's listener of leaderboard LiveData values, given to observers as a function (FunctionObserver9). */
interface TradeRoomCallback : (Any?) -> Unit
