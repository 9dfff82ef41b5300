/*
 * Verification screen of the logged-out flow. It reads the username, password and e-mail from its
 * navigation arguments and sends the typed code through the shared LoggedOutViewModel. It then
 * reacts to the ConfirmSignUpResult that comes back as LiveData. Success goes to the hosting
 * activity through OnAccountVerificationListener, and any other result is shown as a message under
 * the form. The progress bar also serves as the busy flag between a click and its result.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.auth.model.ConfirmSignUpResult
import app.loggedout.AccountVerificationFragmentArgs
import app.loggedout.LoggedOutViewModel
import app.loggedout.LoggedOutViewModelFactory
import app.ui.ToastHelper
import app.ui.binding.FragmentAccountVerificationBinding
import com.dalmedex.chefs.R

/** Confirms a new account with the code sent by e-mail, which signs the user in. */
class AccountVerificationFragment : Fragment() {

    /**
     * Must be implemented by the hosting activity; onAttach throws otherwise.
     */
    interface OnAccountVerificationListener {
        fun onLoggedIn()
    }

    private lateinit var viewModel: LoggedOutViewModel
    private lateinit var callback: OnAccountVerificationListener

    private var _binding: FragmentAccountVerificationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val args: AccountVerificationFragmentArgs by navArgs()

    private fun onVerifyClick() {
        // A visible progress bar means a request is in flight, so repeated clicks are ignored
        // until a result hides it.
        if (binding.progressBar.visibility == View.VISIBLE) return
        binding.progressBar.visibility = View.VISIBLE
        binding.errorTextView.visibility = View.GONE
        viewModel.verifyAccount(args.username, args.password, binding.verificationCodeEditText.text.toString())
    }

    /**
     * The toast appears right after the request is started, without waiting for its outcome.
     */
    private fun onResendClick() {
        viewModel.resendVerificationCode(args.username)
        ToastHelper.makeDarkToast(context, layoutInflater, getString(R.string.f_account_verification_code_sent)).show()
    }

    /**
     * A null result hides both the progress bar and the error; OK leaves early through the
     * listener, so the error text is not touched.
     */
    private fun onVerificationResult(res: ConfirmSignUpResult?) {
        binding.progressBar.visibility = View.GONE
        val message = when (res) {
            null -> null
            ConfirmSignUpResult.OK -> return callback.onLoggedIn()
            ConfirmSignUpResult.INVALID_CODE_EXCEPTION -> R.string.invalid_code_exception
            ConfirmSignUpResult.ACCOUNT_ALREADY_EXISTS_EXCEPTION -> R.string.account_already_exists_exception
            ConfirmSignUpResult.LIMIT_EXCEEDED_EXCEPTION -> R.string.limit_exceeded_exception
            ConfirmSignUpResult.NO_INTERNET_CONNECTION_EXCEPTION -> R.string.no_internet_connection_exception
            ConfirmSignUpResult.INIT_DB_EXCEPTION -> R.string.init_db_exception
            else -> R.string.unknown_exception
        }
        binding.errorTextView.visibility = if (message == null) View.GONE else View.VISIBLE
        message?.let { binding.errorTextView.text = getString(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnAccountVerificationListener) callback = context
        else throw RuntimeException("$context must implement OnAccountVerificationListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAccountVerificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so the next view of this screen does not start from the
        // old result.
        viewModel.clearVerificationResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the logged-out navigation graph so it is shared between its screens
        val backStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.logged_out_navigation)
        val factory = LoggedOutViewModelFactory(requireActivity().applicationContext)
        viewModel = ViewModelProvider(backStackEntry, factory)[LoggedOutViewModel::class.java]
        // Observed with the view lifecycle, so results stop arriving once this view is destroyed.
        viewModel.getVerificationResultLiveData().observe(viewLifecycleOwner) { onVerificationResult(it) }

        // Shows the e-mail when one was passed, otherwise the username.
        binding.promptTextView.text = getString(R.string.f_account_verification_prompt, args.email ?: args.username)
        binding.toolbarBinding.backButton.setOnClickListener { NavHostFragment.findNavController(this).navigateUp() }
        binding.verifyButton.setOnClickListener { onVerifyClick() }
        binding.resendTextView.setOnClickListener { onResendClick() }
    }
}
