package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import androidx.fragment.app.Fragment

/** The settings tab (destination user_settings_fragment, start of user_settings_navigation). */
class UserSettingsFragment : Fragment() {

    interface OnUserSettingsListener {
        fun navigateToLoggedOut()
        fun logOutAndRestart()
    }

    fun scrollToTop() {
    }
}
