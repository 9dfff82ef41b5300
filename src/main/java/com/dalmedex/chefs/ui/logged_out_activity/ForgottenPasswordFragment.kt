/*
 * Forgotten-password screen that swaps between two card layouts instead of two destinations. The
 * first action sends the identifier, and a VERIFY_ACCOUNT result shows the code and new-password
 * cards. The second action changes the password, and OK returns to login with a toast. Which card
 * is visible is the only record of the current step, and the progress bar also serves as the busy
 * flag. The LoggedOutViewModel is shared across the logged-out graph, and its password result is
 * cleared when the view is destroyed.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.auth.model.ForgotPasswordResult
import app.core.navigateSafely
import app.core.togglePasswordVisibility
import app.loggedout.ForgotPasswordDirections
import app.loggedout.LoggedOutViewModel
import app.loggedout.LoggedOutViewModelFactory
import app.ui.ToastHelper
import app.ui.binding.FragmentForgottenPasswordBinding
import com.dalmedex.chefs.R

/**
 * Forgotten password in two steps: the username or e-mail to send a code to, then that code and a
 * new password.
 */
class ForgottenPasswordFragment : Fragment() {

    private lateinit var viewModel: LoggedOutViewModel

    private var _binding: FragmentForgottenPasswordBinding? = null
    private val binding get() = _binding!!

    /**
     * Step one shows only the identifier card; step two hides it, shows the code and password
     * cards, and echoes the identifier the code was requested for.
     */
    private fun showStep(codeSent: Boolean) {
        binding.identifierCard.visibility = if (codeSent) View.GONE else View.VISIBLE
        binding.verificationCodeCard.visibility = if (codeSent) View.VISIBLE else View.GONE
        binding.newPasswordCard.visibility = if (codeSent) View.VISIBLE else View.GONE
        binding.emailTextView.text = if (codeSent) binding.identifierEditText.text else ""
        binding.promptTextView.text = getString(
            if (codeSent) R.string.f_forgotten_password_code_prompt else R.string.f_forgotten_password_prompt
        )
        binding.actionButton.text = getString(if (codeSent) R.string.label_change_password else R.string.label_send_code)
    }

    private fun onActionClick() {
        if (binding.progressBar.visibility == View.VISIBLE) return
        binding.progressBar.visibility = View.VISIBLE
        binding.errorTextView.visibility = View.GONE
        // The identifier card's visibility, set by showStep, decides which request this click
        // sends.
        if (binding.identifierCard.visibility == View.VISIBLE) {
            viewModel.sendForgottenPasswordRequest(binding.identifierEditText.text.toString())
        } else {
            // Only the new password and the code are passed here; the identifier went to the view
            // model earlier with sendForgottenPasswordRequest.
            viewModel.changePassword(
                binding.newPasswordEditText.text.toString(),
                binding.verificationCodeEditText.text.toString()
            )
        }
    }

    /**
     * null hides the progress bar and any error; the two outcomes that return early skip the error
     * text.
     */
    private fun onPasswordResult(res: ForgotPasswordResult?) {
        binding.progressBar.visibility = View.GONE
        val message = when (res) {
            null -> null
            // The code is on its way.
            ForgotPasswordResult.VERIFY_ACCOUNT -> return showStep(codeSent = true)
            ForgotPasswordResult.OK -> {
                ToastHelper.makeDarkToast(context, layoutInflater, getString(R.string.f_forgotten_password_changed)).show()
                return NavHostFragment.findNavController(this).navigateSafely(ForgotPasswordDirections.actionToLogin())
            }
            ForgotPasswordResult.INVALID_USERNAME_EXCEPTION -> R.string.invalid_parameter_exception
            ForgotPasswordResult.INVALID_CODE_EXCEPTION -> R.string.invalid_code_exception
            ForgotPasswordResult.INVALID_PASSWORD_EXCEPTION -> R.string.invalid_password_exception
            ForgotPasswordResult.NO_INTERNET_CONNECTION_EXCEPTION -> R.string.no_internet_connection_exception
            else -> R.string.unknown_exception
        }
        binding.errorTextView.visibility = if (message == null) View.GONE else View.VISIBLE
        message?.let { binding.errorTextView.text = getString(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentForgottenPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so a later view of this screen does not start from the old
        // result.
        viewModel.clearPasswordResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the logged-out navigation graph so it is shared between its screens
        val backStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.logged_out_navigation)
        val factory = LoggedOutViewModelFactory(requireActivity().applicationContext)
        viewModel = ViewModelProvider(backStackEntry, factory)[LoggedOutViewModel::class.java]

        // Step one is set before observing, so a result delivered afterwards decides the step when
        // it arrives.
        showStep(codeSent = false)
        viewModel.getPasswordResult().observe(viewLifecycleOwner) { onPasswordResult(it) }
        binding.toolbarBinding.backButton.setOnClickListener { NavHostFragment.findNavController(this).navigateUp() }
        // Toggles masking of the new-password field only.
        binding.passwordVisibilityImage.setOnClickListener { binding.newPasswordEditText.togglePasswordVisibility() }
        binding.actionButton.setOnClickListener { onActionClick() }
    }
}
