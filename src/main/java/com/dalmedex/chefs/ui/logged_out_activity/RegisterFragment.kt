/*
 * Registration screen that collects a username, email and password, sends them to a shared
 * LoggedOutViewModel and reacts to the result it publishes. onAttach requires the host activity to
 * implement OnRegisterFragmentListener. onViewCreated then gets the view model from the logged-out
 * graph's back stack entry, starts observing the register result, and wires the keyboard and click
 * handlers. The register button and the keyboard Done action both start a request, and the visible
 * progress bar blocks a second request while one is pending. On success it navigates to account
 * verification with the three entered values; failures show a matching error string.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dalmedex.chefs.R
import app.ui.binding.FragmentRegisterBinding
import androidx.navigation.fragment.NavHostFragment
import app.loggedout.LoggedOutViewModel
import app.loggedout.LoggedOutViewModelFactory
import app.loggedout.RegisterFragmentDirections
import app.auth.model.RegisterResult
import app.core.navigateSafely
import app.core.togglePasswordVisibility

class RegisterFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so it must not be read before the view exists; onDestroyView
     * relies on it already being set.
     */
    private lateinit var viewModel: LoggedOutViewModel

    interface OnRegisterFragmentListener {
        fun showSoftKeyboard(view: View)
    }

    /**
     * Always set once onAttach returns, because onAttach throws when the host does not implement
     * the listener.
     */
    private lateinit var callback: OnRegisterFragmentListener

    private var _binding: FragmentRegisterBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private fun onBackClick(v: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun onShowPasswordClick(v: View) {
        binding.passwordEditText.togglePasswordVisibility()
    }

    private fun onRegisterClick(v: View) {
        // The progress bar doubles as the in-flight flag: while it is showing, a request is
        // pending and the click is ignored. onRegisterResult hides it again.
        if (binding.progressBar.visibility == View.VISIBLE) return
        binding.progressBar.visibility = View.VISIBLE
        // Hides any earlier error so an old message is not shown next to a new request.
        binding.errorText.visibility = View.GONE

        viewModel.register(
            username = binding.usernameEditText.text.toString(),
            email = binding.emailEditText.text.toString(),
            password = binding.passwordEditText.text.toString()
        )
    }

    private fun setupEditorActions() {
        // Hands the username field to the host so the keyboard opens on it when the screen
        // appears.
        callback.showSoftKeyboard(binding.usernameEditText)
        binding.passwordEditText.setOnEditorActionListener { v, actionId, event ->
            onPasswordEditorAction(v, actionId, event)
        }
    }

    private fun onPasswordEditorAction(
        textView: TextView,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // Only the Done action submits; any other IME action passes through untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.progressBar.visibility == View.VISIBLE) return false
            binding.progressBar.visibility = View.VISIBLE
            binding.errorText.visibility = View.GONE

            viewModel.register(
                username = binding.usernameEditText.text.toString(),
                email = binding.emailEditText.text.toString(),
                password = binding.passwordEditText.text.toString()
            )
        }
        // Returning false in every case lets the TextView carry on with its default handling of
        // the action.
        return false
    }

    private fun onRegisterResult(res: RegisterResult?) {
        // Hidden for every result, including null, which ends the guard used by both submit paths.
        binding.progressBar.visibility = View.GONE

        when (res) {
            RegisterResult.OK -> {
                // The values are read back from the fields when the result arrives and passed as
                // navigation arguments to the verification screen.
                NavHostFragment.findNavController(this).navigateSafely(
                    RegisterFragmentDirections.actionToAccountVerification(
                        username = binding.usernameEditText.text.toString(),
                        email = binding.emailEditText.text.toString(),
                        password = binding.passwordEditText.text.toString(),
                    )
                )
            }

            RegisterResult.NO_INTERNET_CONNECTION_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.no_internet_connection_exception)
            }
            RegisterResult.USERNAME_TAKEN_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.username_taken_exception)
            }
            RegisterResult.INVALID_EMAIL_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.invalid_email_exception)
            }
            RegisterResult.INVALID_USERNAME_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.invalid_username_exception)
            }
            RegisterResult.INVALID_PASSWORD_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.invalid_password_exception)
            }
            RegisterResult.INVALID_PARAMETER_EXCEPTION -> {
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.invalid_parameter_exception)
            }
            // A null result shows no error text.
            null -> {
                binding.errorText.visibility = View.GONE
            }
            else -> {
                // Any RegisterResult value not matched above falls back to the generic
                // unknown-error message.
                binding.errorText.visibility = View.VISIBLE
                binding.errorText.text = resources.getString(R.string.unknown_exception)
            }
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.backButton.setOnClickListener {
            onBackClick(it)
        }

        binding.passwordVisibilityIcon.setOnClickListener {
            onShowPasswordClick(it)
        }

        binding.registerButton.setOnClickListener {
            onRegisterClick(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time rather than at the first callback if the host lacks the listener.
        if (context is OnRegisterFragmentListener) callback = context
        else throw RuntimeException("$context must implement OnRegisterFragmentListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The result is cleared while the view model is still at hand, and the binding is released
        // last so the fragment does not hold the destroyed view hierarchy.
        viewModel.clearRegisterResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the logged-out navigation graph so it is shared between its screens
        val backStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.logged_out_navigation)
        val factory = LoggedOutViewModelFactory(requireActivity().applicationContext)
        // Because the owner is the graph's back stack entry, every fragment in that graph gets the
        // same instance for as long as the graph stays on the back stack.
        viewModel = ViewModelProvider(backStackEntry, factory)[LoggedOutViewModel::class.java]
        observeRegisterResult()

        setupEditorActions()
        setupClickListeners()
    }

    private fun observeRegisterResult() {
        // Bound to viewLifecycleOwner, so callbacks stop once the view is destroyed and binding is
        // non-null inside onRegisterResult.
        viewModel.getRegisterResult().observe(viewLifecycleOwner) { res ->
            onRegisterResult(res)
        }
    }
}
