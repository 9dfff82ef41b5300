/*
 * Collects a feedback message of at least 20 characters and sends it through the shared
 * UserSettingsViewModel. It shows the outcome as a toast and a step back on success, or as an
 * error line on failure. It also turns the support address string into a clickable link that opens
 * an email app. The progress bar serves as the in-flight flag that submitFeedback checks and every
 * result resets, and the stored result is cleared when the view is destroyed.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.Result
import app.core.setClickableLinks
import app.ui.ToastHelper
import app.ui.binding.FragmentFeedbackBinding
import app.ui.user_settings.UserSettingsViewModel
import app.ui.user_settings.UserSettingsViewModelFactory
import app.exceptions.NoInternetConnectionException
import com.dalmedex.chefs.R
import androidx.navigation.fragment.NavHostFragment
import links.ClickableTextHelper

internal class FeedbackFragment : Fragment() {

    interface OnFeedbackListener {
        fun hideKeyboard(windowToken: IBinder?)
    }

    private var _binding: FragmentFeedbackBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: UserSettingsViewModel
    private lateinit var callback: OnFeedbackListener


    private fun submitFeedback(view: View) {

        callback.hideKeyboard(this.view?.windowToken)
        // A visible progress bar marks a request in flight, so repeated taps do not send the
        // feedback twice.
        if (binding.progressBar.visibility == View.VISIBLE) return
        val message = binding.messageEditText.text.toString()

        // Length is checked before sending: a 19-character message shows the too-short error and
        // sends nothing, while a 20-character one passes.
        if (message.length < 20) {
            binding.errorTextView.visibility = View.VISIBLE
            binding.errorTextView.text = resources.getString(R.string.too_short_feedback)
            return
        }

        binding.progressBar.visibility = View.VISIBLE
        viewModel.sendFeedback(message)
    }

    private fun observeResult() {

        // Bound to the view's lifecycle; each delivered value first hides the progress bar, which
        // ends the in-flight state.
        viewModel.feedbackResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE

            when (result) {

                // Null is the cleared state from clearFeedbackResult and changes nothing else.
                null -> Unit

                is Result.Success -> {

                    val message = resources.getString(R.string.f_feedback_message_sent)

                    ToastHelper.makeDarkToast(context, layoutInflater, message, Toast.LENGTH_LONG).show()
                    NavHostFragment.findNavController(this)
                        .navigateUp()
                }

                is Result.Failure -> {

                    // Only a missing connection gets its own message; every other failure shows
                    // the generic error.
                    if (result.exception is NoInternetConnectionException) {
                        binding.errorTextView.visibility = View.VISIBLE
                        binding.errorTextView.text = resources.getString(R.string.no_internet_connection)

                    } else {
                        binding.errorTextView.visibility = View.VISIBLE
                        binding.errorTextView.text = resources.getString(R.string.error)
                    }
                }
            }
        }
    }

    /**
     * Starts the screen with neither the spinner nor the error visible, whatever the layout
     * declares.
     */
    private fun hideFeedbackStates() {
        binding.progressBar.visibility = View.GONE
        binding.errorTextView.visibility = View.GONE
    }

    private fun sendEmail(email: String) {

        // ACTION_SEND with the message/rfc822 type targets apps that handle email, and the support
        // address is prefilled as the recipient.
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            type = "message/rfc822"
        }

        // With no app able to handle the intent, startActivity would throw, so a toast is shown
        // instead.
        if (intent.resolveActivity(requireActivity().packageManager) != null)
            startActivity(intent)
        else {
            val message = resources.getString(R.string.toast_general_error)
            ToastHelper.makeDarkToast(context, layoutInflater, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupEmailLink() {

        val emailString = resources.getString(R.string.support_email)

        // The same emailString goes to the link helper and, on click, to sendEmail as the
        // recipient.
        val clickableLinks = ClickableTextHelper
            .create(emailString, View.OnClickListener { onEmailLinkClicked(emailString) })

        binding.emailTextView.setClickableLinks(clickableLinks)
    }

    private fun onEmailLinkClicked(emailAddress: String) {
        sendEmail(emailAddress)
    }


    // Lifecycle methods --------------------------------------------------
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnFeedbackListener)
            callback = context
        else
            throw RuntimeException("$context must implement OnFeedbackListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears the last result before the view goes, so a reopened screen does not replay the
        // toast, the step back or the error.
        viewModel.clearFeedbackResult()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val navEntry = NavHostFragment.findNavController(this)
            .getBackStackEntry(R.id.user_settings_navigation)

        val factory = UserSettingsViewModelFactory(requireActivity().applicationContext)
        // Shared with the other settings screens through the back stack entry of the user settings
        // graph.
        viewModel = ViewModelProvider(navEntry, factory)[UserSettingsViewModel::class.java]

        hideFeedbackStates()
        observeResult()
        bindListeners()
        setupEmailLink()
    }




    // Helper methods ----------------------------------------------------

    private fun bindListeners() {
        binding.sendMessageButton.setOnClickListener { v -> submitFeedback(v) }
    }
}
