package com.quavenor.core.manager

/** The sign-in manager's interface under the name the leaderboard uses: [IAuthManager]. */
typealias AuthManager2 = IAuthManager
