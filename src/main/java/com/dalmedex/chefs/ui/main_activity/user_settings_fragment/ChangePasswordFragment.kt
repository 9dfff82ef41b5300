/*
 * Lets the user change the password with two inputs that each have a visibility toggle. Both the
 * submit button and the keyboard's done action call changePassword on a UserSettingsViewModel
 * shared across the user settings navigation graph. The result comes back through
 * passwordChangeResult, and renderChangeResult turns it into a toast and a step back on success or
 * an error message otherwise. A visible progress bar marks a request in flight and blocks further
 * submits until a result arrives. The result is cleared when the view is destroyed so that a later
 * view does not replay it.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.togglePasswordVisibility
import app.ui.ToastHelper
import app.ui.binding.ChangePasswordBinding
import app.ui.user_settings.UserSettingsViewModel
import app.ui.user_settings.UserSettingsViewModelFactory
import app.auth.model.PasswordChangeResult
import com.dalmedex.chefs.R
import androidx.navigation.fragment.NavHostFragment

internal class ChangePasswordFragment : Fragment() {


    interface OnChangePasswordListener {
        fun showSoftKeyboard(view: View)
        fun hideKeyboard(windowToken: IBinder?)
    }

    private var _binding: ChangePasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: UserSettingsViewModel
    private lateinit var callback: OnChangePasswordListener



    private fun toggleOldPasswordVisibility(view: View) {
        binding.oldPasswordInput.togglePasswordVisibility()
    }

    private fun toggleNewPasswordVisibility(view: View) {
        binding.newPasswordInput.togglePasswordVisibility()
    }

    private fun submitPassword(view: View) {

        callback.hideKeyboard(this.view?.windowToken)

        // A visible progress bar means a change is already in flight, so a second tap sends
        // nothing, though the keyboard is still hidden first.
        if (binding.progressBar.isVisible)
            return

        binding.progressBar.visibility = View.VISIBLE
        // Clears the message from an earlier failed attempt while the new request runs.
        binding.errorText.visibility = View.GONE

        viewModel.changePassword(
            binding.oldPasswordInput.text.toString(),
            binding.newPasswordInput.text.toString())
    }

    private fun focusOldPassword() {

        // Opens the keyboard on the old password field as soon as the screen appears.
        callback.showSoftKeyboard(binding.oldPasswordInput)

        // Pressing done on the new password field submits the same way the button does. Returning
        // false in every case leaves the action unconsumed, so the default editor handling still
        // runs.
        binding.newPasswordInput.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                callback.hideKeyboard(this.view?.windowToken)

                if (binding.progressBar.isVisible)
                    return@setOnEditorActionListener false

                binding.progressBar.visibility = View.VISIBLE
                binding.errorText.visibility = View.GONE

                viewModel.changePassword(
                    binding.oldPasswordInput.text.toString(),
                    binding.newPasswordInput.text.toString())
            }
            return@setOnEditorActionListener false
        }
    }

    private fun renderChangeResult(result: PasswordChangeResult?) {

        // Any result, null included, ends the in-flight state and so allows submitting again.
        binding.progressBar.visibility = View.GONE

        when (result) {

            // Null is the cleared state left by clearPasswordChangeResult, so no error is shown.
            null -> binding.errorText.visibility = View.GONE

            PasswordChangeResult.OK -> {

                val message = resources.getString(R.string.password_changed_successfully)
                ToastHelper.makeDarkToast(context, layoutInflater, message).show()
                // On success the screen closes itself by going back up the navigation stack.
                NavHostFragment.findNavController(this)
                    .navigateUp()
            }

            PasswordChangeResult.INVALID_OLD_PASSWORD_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.old_password_wrong)
            }

            PasswordChangeResult.INVALID_NEW_PASSWORD_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.error_password)
            }

            PasswordChangeResult.IDENTICAL_PASSWORDS_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.password_entries_identical)
            }

            PasswordChangeResult.NO_INTERNET_CONNECTION_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.no_internet_connection)
            }

            else -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.error)
            }
        }
    }

    // Helper methods ----------------------------------------------------

    private fun bindListeners() {

        binding.oldPasswordVisibility.setOnClickListener { v -> toggleOldPasswordVisibility(v) }
        binding.newPasswordVisibility.setOnClickListener { v -> toggleNewPasswordVisibility(v) }
        binding.changePasswordButton.setOnClickListener { v -> submitPassword(v) }
    }

    private fun observeState() {
        // Tied to viewLifecycleOwner, so the observer stops with the view and never touches a
        // binding that has been set to null.
        viewModel.passwordChangeResult.observe(viewLifecycleOwner) { result ->
            renderChangeResult(result)
        }
    }

    // Lifecycle methods --------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnChangePasswordListener)
            callback = context
        else
            throw RuntimeException("$context must implement OnChangePasswordListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The ViewModel outlives this view, and LiveData delivers its last value to the next
        // observer. Clearing the result first keeps a reopened screen from repeating an old toast,
        // navigation or error.
        viewModel.clearPasswordChangeResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val navEntry = NavHostFragment.findNavController(this)
            .getBackStackEntry(R.id.user_settings_navigation)

        val factory = UserSettingsViewModelFactory(requireActivity().applicationContext)
        // Scoping to the back stack entry of the user settings graph gives every fragment in that
        // graph the same ViewModel instance.
        viewModel = ViewModelProvider(navEntry, factory)[UserSettingsViewModel::class.java]

        observeState()
        focusOldPassword()
        bindListeners()
    }
}
