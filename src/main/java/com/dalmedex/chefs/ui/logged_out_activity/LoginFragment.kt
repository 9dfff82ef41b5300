/*
 * Signs a user in from an identifier field and a password field, sends both to a view model shared
 * across the logged-out navigation graph, and reacts to the login result it publishes. A
 * successful result goes to the host activity's callback, an unactivated account opens account
 * verification with the typed credentials, and any other error shows a message. The progress bar's
 * visibility doubles as the request-in-flight flag: onLoginClick sets it and onLoginResult clears
 * it on every emission. onAttach must succeed before the view exists, and onViewCreated assigns
 * the view model that onDestroyView later clears.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.auth.model.LoginError
import app.core.navigateSafely
import app.core.togglePasswordVisibility
import app.loggedout.LoggedOutViewModel
import app.loggedout.LoggedOutViewModelFactory
import app.loggedout.LoginFragmentDirections
import app.ui.binding.FragmentLoginBinding
import com.dalmedex.chefs.R

/** Log in with a username or an e-mail and a password. */
class LoginFragment : Fragment() {

    /**
     * Implemented by the host activity; showSoftKeyboard is called on each view creation and
     * onLoggedIn only on an OK result.
     */
    interface OnLoginFragmentListener {
        fun showSoftKeyboard(view: View)
        fun onLoggedIn()
    }

    /**
     * Assigned in onViewCreated, so it is only valid from then until the view is destroyed.
     */
    private lateinit var viewModel: LoggedOutViewModel
    /**
     * Set in onAttach, which throws if the host does not implement the interface.
     */
    private lateinit var callback: OnLoginFragmentListener

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws a NullPointerException outside onCreateView..onDestroyView; every use sits in view
     * callbacks.
     */
    private val binding get() = _binding!!

    /**
     * Reached from both the login button and the keyboard's done action.
     */
    private fun onLoginClick() {
        // The visible progress bar marks a request in flight.
        if (binding.progressBar.visibility == View.VISIBLE) return
        // Shown before the request, so a second tap returns early until a result hides it again.
        binding.progressBar.visibility = View.VISIBLE
        binding.loginErrorTv.visibility = View.GONE
        // The raw text is sent as typed, without trimming or an empty check here.
        viewModel.login(binding.identifierEt.text.toString(), binding.passwordEt.text.toString())
    }

    /**
     * A null result is what the cleared LiveData holds; it hides the progress bar and the error
     * text.
     */
    private fun onLoginResult(res: LoginError?) {
        binding.progressBar.visibility = View.GONE
        val message = when (res) {
            null -> null
            // On success the error text is left as it is, because the host moves on.
            LoginError.OK -> return callback.onLoggedIn()
            // The code sent at sign-up (or a new one asked for there) confirms the account.
            LoginError.ACCOUNT_NOT_ACTIVATED_EXCEPTION -> return NavHostFragment.findNavController(this).navigateSafely(
                LoginFragmentDirections.actionToAccountVerification(
                    username = binding.identifierEt.text.toString(),
                    email = null,
                    password = binding.passwordEt.text.toString(),
                )
            )
            // These three errors map to their own messages; every other value falls to the generic
            // one.
            LoginError.INVALID_PARAMETER_EXCEPTION -> R.string.invalid_username_pass_exception
            LoginError.NO_INTERNET_CONNECTION_EXCEPTION -> R.string.no_internet_connection_exception
            LoginError.INIT_DB_EXCEPTION -> R.string.init_db_exception
            else -> R.string.unknown_exception
        }
        // Hiding on null means a cleared result also removes a message left from an earlier try.
        binding.loginErrorTv.visibility = if (message == null) View.GONE else View.VISIBLE
        message?.let { binding.loginErrorTv.text = getString(it) }
    }

    private fun setupClickListeners() {
        binding.toolbarBinding.backButton.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        // Each tap toggles the password field between hidden and visible text.
        binding.passwordVisibilityIv.setOnClickListener { binding.passwordEt.togglePasswordVisibility() }
        binding.loginButton.setOnClickListener { onLoginClick() }
        binding.forgottenPasswordTv.setOnClickListener {
            NavHostFragment.findNavController(this).navigateSafely(LoginFragmentDirections.actionToForgottenPassword())
        }
        // Pressing done on the password field submits the same way as the button.
        binding.passwordEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) onLoginClick()
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This check runs before any view exists, so a wrong host fails at once.
        if (context is OnLoginFragmentListener) callback = context
        else throw RuntimeException("$context must implement OnLoginFragmentListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached to container; the fragment manager adds it.
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so that a returning view does not replay the last result.
        viewModel.clearLoginResult()
        super.onDestroyView()
        // Nulled after super, so getters used during teardown still see the binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the logged-out navigation graph so it is shared between its screens
        val backStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.logged_out_navigation)
        val factory = LoggedOutViewModelFactory(requireActivity().applicationContext)
        viewModel = ViewModelProvider(backStackEntry, factory)[LoggedOutViewModel::class.java]
        // Observed with the view's lifecycle, so the observer goes away with each view and a new
        // one is added next time.
        viewModel.getLoginResult().observe(viewLifecycleOwner) { onLoginResult(it) }

        // The identifier field gets focus and the keyboard every time the view is created.
        callback.showSoftKeyboard(binding.identifierEt)
        setupClickListeners()
    }
}
