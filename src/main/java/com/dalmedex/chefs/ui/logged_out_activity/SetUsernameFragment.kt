/*
 * Screen that finishes a registration begun through an external sign-in provider by asking the
 * user for a username. The provider comes from navigation arguments. The view model is shared
 * through the logged-out graph, as on the registration screen; it runs finishExternalRegistration
 * and publishes an ExternalAuthError. The button and the keyboard Done action both submit, and the
 * visible progress bar skips a second submit while one is pending. On OK the host activity is told
 * through onUsernameSaved; other values show an error message.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.app.Activity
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
import androidx.navigation.fragment.navArgs
import com.dalmedex.chefs.R
import app.ui.binding.FragmentSetUsernameBinding
import androidx.navigation.fragment.NavHostFragment
import app.loggedout.LoggedOutViewModel
import app.loggedout.LoggedOutViewModelFactory
import app.loggedout.SetUsernameFragmentArgs
import app.auth.model.ExternalAuthError

class SetUsernameFragment : Fragment() {

    private lateinit var viewModel: LoggedOutViewModel

    interface OnSetUsernameFragmentListener {
        fun showSoftKeyboard(view: View)
        /**
         * Called on success; the host, not this fragment, decides where to go next.
         */
        fun onUsernameSaved()
    }

    /**
     * Set in onAttach, which throws when the host lacks the interface, so both callback methods
     * can be called without checks.
     */
    private lateinit var callback: OnSetUsernameFragmentListener

    private var _binding: FragmentSetUsernameBinding? = null
    private val binding get() = _binding!!

    /**
     * Read lazily from the fragment's arguments the first time a submit path touches it.
     */
    private val args: SetUsernameFragmentArgs by navArgs()

    private fun onSetUsernameClick(v: View) {
        // A visible progress bar means a submit is pending, so the click is ignored;
        // onExternalAuthResult hides it.
        if (binding.progressBar.visibility == View.VISIBLE) return
        binding.progressBar.visibility = View.VISIBLE
        binding.errorTextView.visibility = View.GONE
        // getAuthProvider() must return a value for the provider argument, or the !! throws
        // NullPointerException.
        viewModel.finishExternalRegistration(
            activity = activity as Activity,
            authProvider = args.ExternalAuthProvider.getAuthProvider()!!,
            username = binding.usernameEditText.text.toString()
        )
    }

    private fun setupEditorActions() {
        callback.showSoftKeyboard(binding.usernameEditText)
        // The username field is the only input, so its Done action submits the form.
        binding.usernameEditText.setOnEditorActionListener { v, actionId, event ->
            onUsernameEditorAction(v, actionId, event)
        }
    }

    private fun onUsernameEditorAction(
        textView: TextView,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.progressBar.visibility == View.VISIBLE) return false
            binding.progressBar.visibility = View.VISIBLE
            binding.errorTextView.visibility = View.GONE
            viewModel.finishExternalRegistration(
                activity = activity as Activity,
                authProvider = args.ExternalAuthProvider.getAuthProvider()!!,
                username = binding.usernameEditText.text.toString()
            )
        }
        // False is returned in every case so the TextView keeps its default handling of the
        // action.
        return false
    }

    private fun onExternalAuthResult(error: ExternalAuthError?) {
        // Hidden for every result, including null, which ends the pending-submit guard.
        binding.progressBar.visibility = View.GONE

        when (error) {
            ExternalAuthError.OK -> {
                callback.onUsernameSaved()
            }

            ExternalAuthError.NO_INTERNET_CONNECTION_EXCEPTION -> {
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.text = resources.getString(R.string.no_internet_connection_exception)
            }
            // A parameter error shows the combined username/password message, not the plain
            // parameter message.
            ExternalAuthError.INVALID_PARAMETER_EXCEPTION -> {
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.text = resources.getString(R.string.invalid_username_pass_exception)
            }
            ExternalAuthError.USERNAME_TAKEN_EXCEPTION -> {
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.text = resources.getString(R.string.username_taken_exception)
            }
            ExternalAuthError.INIT_DB_EXCEPTION -> {
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.text = resources.getString(R.string.init_db_exception)
            }
            // A null result shows no error text.
            null -> {
                binding.errorTextView.visibility = View.GONE
            }
            else -> {
                // Any ExternalAuthError value not matched above shows the generic unknown-error
                // message.
                binding.errorTextView.visibility = View.VISIBLE
                binding.errorTextView.text = resources.getString(R.string.unknown_exception)
            }
        }
    }

    private fun onBackClick(v: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun setupClickListeners() {
        // The toolbar here is reached through toolbarBinding, unlike the registration screen's
        // toolbar.
        binding.toolbarBinding.backButton.setOnClickListener {
            onBackClick(it)
        }

        binding.registerButton.setOnClickListener {
            onSetUsernameClick(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSetUsernameFragmentListener) callback = context
        else throw RuntimeException("$context must implement OnSetUsernameFragmentListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment manager attaches the returned root itself, so attachToRoot is false.
        _binding = FragmentSetUsernameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears the stored external-auth result before the binding is released.
        viewModel.clearExternalAuthResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the logged-out navigation graph so it is shared between its screens
        val backStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.logged_out_navigation)
        val factory = LoggedOutViewModelFactory(requireActivity().applicationContext)
        // Same graph-scoped owner as RegisterFragment, so both screens get one shared view model
        // instance.
        viewModel = ViewModelProvider(backStackEntry, factory)[LoggedOutViewModel::class.java]
        observeSetUsernameResult()

        setupEditorActions()
        setupClickListeners()
    }

    private fun observeSetUsernameResult() {
        // Tied to the view lifecycle, so results only arrive while the binding exists.
        viewModel.getExternalAuthResult().observe(viewLifecycleOwner) { error ->
            onExternalAuthResult(error)
        }
    }
}
