package com.quavenor.dialogs.gdpr.base

/** The GDPR warning dialog's animator holder; the dialog builds its show and dismiss animators itself. */
class GdrpWarningDialogAnimator
