package com.quavenor.welcome.register.social

import com.quavenor.welcome.register.BaseRegistrationViewModel

/** The state of the social sign-up form ([SocialRegistrationFragment]): a registration form's. */
class SocialRegistrationViewModel : BaseRegistrationViewModel()
