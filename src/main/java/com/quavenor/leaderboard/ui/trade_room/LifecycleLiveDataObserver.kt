package com.quavenor.leaderboard.ui.trade_room

import texts.TextValue

/**
 * A leaderboard toast as the trade room shows it (LeaderboardToastObserver): [title] is a format
 * pattern and [value] fills its placeholder.
 */
class LifecycleLiveDataObserver(val title: TextValue, val value: TextValue)
