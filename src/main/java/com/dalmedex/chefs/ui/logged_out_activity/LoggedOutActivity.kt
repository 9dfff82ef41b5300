package com.dalmedex.chefs.ui.logged_out_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import base.BaseActivity
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.main_activity.MainActivity

/**
 * The logged-out screens: welcome, log in, register, account verification. Signed in, or leaving
 * the welcome screen as a guest, the user goes on to MainActivity.
 */
class LoggedOutActivity : BaseActivity(),
    HelloFragment.OnHelloFragmentListener,
    LoginFragment.OnLoginFragmentListener,
    RegisterFragment.OnRegisterFragmentListener,
    AccountVerificationFragment.OnAccountVerificationListener,
    SetUsernameFragment.OnSetUsernameFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logged_out)

        // Added before the navigation host's own callback, so it only runs on the welcome screen,
        // where the host has nothing left to pop.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = startMainActivity()
        })
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finished so that back from MainActivity does not return to the logged-out screens.
        finish()
    }

    override fun showSoftKeyboard(view: View) {
        // Focus comes first, because the input method shows only for the focused view.
        view.requestFocus()
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, 0)
    }

    override fun onLoggedIn() = startMainActivity()

    override fun onUsernameSaved() = startMainActivity()
}
