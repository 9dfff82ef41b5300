/*
 * Welcome screen of the logged-out flow. Its buttons navigate to login, register or the web
 * documents, or start a Google or Facebook sign-in through the shared LoggedOutViewModel. The
 * ExternalAuthError that comes back has one of three outcomes. It can sign the user in through the
 * hosting activity, or send them to the set-username screen with the provider kept in
 * authProvider. Otherwise it is shown as an error. The progress bar blocks a second sign-in while
 * one is in flight.
 */
package com.dalmedex.chefs.ui.logged_out_activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.auth.model.ExternalAuthError
import app.core.navigateSafely
import app.core.setClickableLinks
import app.loggedout.LoggedOutFragmentDirections
import app.loggedout.LoggedOutViewModel
import app.loggedout.LoggedOutViewModelFactory
import app.ui.binding.FragmentHelloBinding
import com.amplifyframework.auth.AuthProvider
import com.dalmedex.chefs.R
import com.dalmedex.chefs.ui.logged_out_activity.model.AuthProvider as ExternalAuthProvider

/** The welcome screen: log in, register, sign in with Google or Facebook, the documents. */
class HelloFragment : Fragment() {

    /**
     * Implemented by the hosting activity, which onAttach requires.
     */
    interface OnHelloFragmentListener {
        fun onLoggedIn()
    }

    private lateinit var viewModel: LoggedOutViewModel
    private lateinit var callback: OnHelloFragmentListener

    private var _binding: FragmentHelloBinding? = null
    /**
     * Set only while the view exists; using it after onDestroyView throws.
     */
    private val binding get() = _binding!!

    // The provider of the sign-in in flight, handed to the username screen when one is needed.
    private var authProvider: AuthProvider? = null

    /**
     * All navigation from this screen goes through navigateSafely on the fragment's NavController.
     */
    private fun navigate(directions: NavDirections) {
        NavHostFragment.findNavController(this).navigateSafely(directions)
    }

    /**
     * Ignored while the progress bar shows. Otherwise it hides the old error, remembers the
     * provider for a possible username step, and starts the sign-in with the activity.
     */
    private fun onExternalAuthClick(provider: AuthProvider) {
        if (binding.progressBar.visibility == View.VISIBLE) return
        binding.progressBar.visibility = View.VISIBLE
        binding.errorText.visibility = View.GONE
        authProvider = provider
        viewModel.authenticateExternally(requireActivity(), provider)
    }

    /**
     * null only resets the progress bar and the error text; OK and PROVIDE_USERNAME leave early,
     * so neither of them ever shows an error.
     */
    private fun onExternalAuthResult(error: ExternalAuthError?) {
        binding.progressBar.visibility = View.GONE
        val message = when (error) {
            null -> null
            ExternalAuthError.OK -> return callback.onLoggedIn()
            // authProvider is the provider stored by the click that started this sign-in,
            // converted to this app's own AuthProvider type for the navigation argument.
            ExternalAuthError.PROVIDE_USERNAME -> return navigate(
                LoggedOutFragmentDirections.actionToSetUsername(ExternalAuthProvider.fromProvider(authProvider))
            )
            ExternalAuthError.NO_INTERNET_CONNECTION_EXCEPTION -> R.string.no_internet_connection_exception
            ExternalAuthError.INIT_DB_EXCEPTION -> R.string.init_db_exception
            else -> R.string.unknown_exception
        }
        binding.errorText.visibility = if (message == null) View.GONE else View.VISIBLE
        message?.let { binding.errorText.text = getString(it) }
    }

    private fun setupClickListeners() {
        binding.loginButton.setOnClickListener { navigate(LoggedOutFragmentDirections.actionToLogin()) }
        binding.registerButton.setOnClickListener { navigate(LoggedOutFragmentDirections.actionToRegister()) }
        binding.googleButton.setOnClickListener { onExternalAuthClick(AuthProvider.google()) }
        binding.facebookButton.setOnClickListener { onExternalAuthClick(AuthProvider.facebook()) }
        // Each label string is paired with the listener that opens its document's URL in the web
        // browser destination.
        binding.linksText.setClickableLinks(
            getString(R.string.label_terms) to View.OnClickListener {
                navigate(LoggedOutFragmentDirections.actionToWebBrowser(getString(R.string.terms_conditions_url)))
            },
            getString(R.string.label_privacy_policy) to View.OnClickListener {
                navigate(LoggedOutFragmentDirections.actionToWebBrowser(getString(R.string.privacy_policy_url)))
            },
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnHelloFragmentListener) callback = context
        else throw RuntimeException("$context must implement OnHelloFragmentListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHelloBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so that coming back here does not replay the last result.
        viewModel.clearExternalAuthResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to the logged-out navigation graph so it is shared between its screens
        val backStackEntry = NavHostFragment.findNavController(this).getBackStackEntry(R.id.logged_out_navigation)
        val factory = LoggedOutViewModelFactory(requireActivity().applicationContext)
        viewModel = ViewModelProvider(backStackEntry, factory)[LoggedOutViewModel::class.java]
        // Observed with the view lifecycle, so results reach only the current view.
        viewModel.getExternalAuthResult().observe(viewLifecycleOwner) { onExternalAuthResult(it) }

        setupClickListeners()
    }
}
