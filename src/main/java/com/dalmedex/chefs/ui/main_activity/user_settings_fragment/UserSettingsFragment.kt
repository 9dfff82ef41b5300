/*
 * The settings tab, where each button opens a settings screen, a web page, the rate dialog or a
 * share chooser. The view model is scoped to the user_settings_navigation back stack entry, so the
 * settings screens in that graph share it. Logging out goes through the view model, and its
 * logoutResult is observed here. Success hands control to the host through OnUserSettingsListener,
 * and failure shows a toast. In onViewCreated the view model must be set before the observer and
 * listeners are bound, because both read it.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.core.Result
import app.core.navigateSafely
import app.ui.ToastHelper
import app.ui.binding.FragmentUserSettingsBinding
import app.ui.binding.RateAppDialogBinding
import app.ui.user_settings.UserSettingsDirections
import app.ui.user_settings.UserSettingsViewModel
import app.ui.user_settings.UserSettingsViewModelFactory
import com.dalmedex.chefs.R
import com.mikepenz.aboutlibraries.LibsBuilder
import com.vorlonsoft.android.rate.AppRate

/** The settings tab (destination user_settings_fragment, start of user_settings_navigation). */
class UserSettingsFragment : Fragment() {

    interface OnUserSettingsListener {
        fun navigateToLoggedOut()
        fun logOutAndRestart()
    }

    private var _binding: FragmentUserSettingsBinding? = null
    /**
     * Throws if it is read outside the interval between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: UserSettingsViewModel
    /**
     * Set to the host activity in onAttach.
     */
    private lateinit var callback: OnUserSettingsListener

    fun scrollToTop() {
        // Does nothing when there is no view.
        _binding?.scrollView?.smoothScrollTo(0, 0)
    }

    private fun navigate(directions: NavDirections) {
        // Every destination on this screen is opened through navigateSafely.
        NavHostFragment.findNavController(this).navigateSafely(directions)
    }

    /** The rate dialog that the app also offers by itself after some launches (RateDialogSetup). */
    private fun showRateDialog() {
        // Shows the AppRate dialog at once, with this app's own layout as its view.
        AppRate.with(requireActivity())
            .setView(RateAppDialogBinding.inflate(layoutInflater).root)
            .showRateDialog(requireActivity())
    }

    private fun recommendApp() {
        // A plain-text send intent that carries the recommendation text.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_app_text))
        }
        // Always shows the chooser with its own title.
        startActivity(Intent.createChooser(intent, getString(R.string.label_recommend)))
    }

    private fun bindListeners() {
        // The account card hands control to the host, while the account button starts a logout
        // whose result observeLogout handles.
        binding.accountCard.setOnClickListener { callback.navigateToLoggedOut() }
        binding.accountBtn.setOnClickListener { viewModel.logout() }
        binding.changePasswordBtn.setOnClickListener { navigate(UserSettingsDirections.toChangePassword()) }
        binding.changeLanguageBtn.setOnClickListener { navigate(UserSettingsDirections.toChangeLanguage()) }
        binding.languagePreferencesBtn.setOnClickListener { navigate(UserSettingsDirections.toLanguagePreferences()) }
        binding.feedbackBtn.setOnClickListener { navigate(UserSettingsDirections.toFeedback()) }
        // A new LibsBuilder is passed as the argument of the libraries screen.
        binding.librariesBtn.setOnClickListener { navigate(UserSettingsDirections.toLibraries(LibsBuilder())) }
        binding.privacyPolicyBtn.setOnClickListener {
            navigate(UserSettingsDirections.toWebBrowser(getString(R.string.privacy_policy_url)))
        }
        binding.termsConditionsBtn.setOnClickListener {
            navigate(UserSettingsDirections.toWebBrowser(getString(R.string.terms_conditions_url)))
        }
        binding.rateBtn.setOnClickListener { showRateDialog() }
        binding.recommendAppBtn.setOnClickListener { recommendApp() }
    }

    private fun observeLogout() {
        viewModel.logoutResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                // A null result is ignored.
                null -> Unit
                is Result.Success -> callback.logOutAndRestart()
                is Result.Failure -> ToastHelper.makeDarkToast(
                    context, layoutInflater, getString(R.string.toast_general_error)).show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context is OnUserSettingsListener) callback = context
        else throw RuntimeException("$context must implement OnUserSettingsListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentUserSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shared with the settings screens of user_settings_navigation.
        val navEntry = NavHostFragment.findNavController(this)
            .getBackStackEntry(R.id.user_settings_navigation)
        val factory = UserSettingsViewModelFactory(requireActivity().applicationContext)
        // The factory takes effect only for the first creation in that entry's store; later views
        // get the same instance.
        viewModel = ViewModelProvider(navEntry, factory)[UserSettingsViewModel::class.java]

        binding.setModel(viewModel)
        // Applies the bindings now rather than on the next frame.
        binding.executePendingBindings()
        // Both calls depend on viewModel, which was set just above.
        observeLogout()
        bindListeners()
    }
}
