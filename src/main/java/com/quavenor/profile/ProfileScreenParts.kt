package com.quavenor.profile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.quavenor.core.ui.fragment.IQFragment
import unnamed.ProfileBinding
import unnamed.setVisibleOrGone

/** The nickname rows show the user's nickname. */
class ProfileNicknameObserver(private val binding: ProfileBinding) : (String?) -> Unit {
    override fun invoke(nickname: String?) {
        binding.nickname.text = nickname
        binding.nicknameDesc.text = nickname
    }
}

/** The country row shows the user's country name. */
class ProfileCountryObserver(private val country: TextView) : (String?) -> Unit {
    override fun invoke(name: String?) {
        country.text = name
    }
}

/** The country row's label shows while a country is known. */
class ProfileRegionObserver(private val countryDesc: TextView) : (Boolean?) -> Unit {
    override fun invoke(visible: Boolean?) {
        countryDesc.setVisibleOrGone(visible == true)
    }
}

/** The "access my data" block follows its feature flag. */
class ProfileGroupObserver(private val group: Group) : (Boolean?) -> Unit {
    override fun invoke(visible: Boolean?) {
        group.setVisibleOrGone(visible == true)
    }
}

/** The refresh icon spins while a nickname refresh runs. */
class RotationAnimationObserver(private val animator: ObjectAnimator) : (Boolean?) -> Unit {
    override fun invoke(rotating: Boolean?) {
        if (rotating == true) {
            if (!animator.isStarted) animator.start()
        } else {
            animator.cancel()
        }
    }
}

/** A stopped spin puts the refresh icon back upright. */
class RotationAnimatorListener(private val binding: ProfileBinding) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        binding.nicknameRefresh.rotation = 0f
    }
}

/** The title bar's back icon acts as the system back. */
fun IQFragment.notifyBackPressed() {
    requireActivity().onBackPressedDispatcher.onBackPressed()
}
