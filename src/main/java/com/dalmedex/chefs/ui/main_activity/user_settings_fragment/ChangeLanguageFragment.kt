/*
 * Shows one radio button per language, checks the one the host activity reports as selected, and
 * reports each new choice back to the host through OnChangeLanguageListener. The host is captured
 * in onAttach and the view is inflated in onCreateView. onViewCreated checks the current button
 * first and only then attaches the change listener, so restoring the saved choice does not come
 * back as a new selection. The binding exists only between onCreateView and onDestroyView.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ChangeLanguageBinding
import app.ui.user_settings.UserSettingsViewModel
import app.ui.user_settings.UserSettingsViewModelFactory
import com.dalmedex.chefs.R
import androidx.navigation.fragment.NavHostFragment
import com.dalmedex.chefs.model.Language

internal class ChangeLanguageFragment : Fragment() {

    interface OnChangeLanguageListener {
        fun selectLanguage(language: Language)
        fun getSelectedLanguage(): Language
    }

    private var _binding: ChangeLanguageBinding? = null
    /**
     * Throws if read outside the view's lifetime, that is before onCreateView or after
     * onDestroyView has set the backing field to null.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: UserSettingsViewModel
    private lateinit var callback: OnChangeLanguageListener

    private fun onLanguageChecked(group: RadioGroup, checkedId: Int) {

        // Any id not listed here, such as -1 when the group has no checked button, falls back to
        // English.
        val language = when (checkedId) {
            R.id.f_change_language_english_btn -> Language.ENGLISH
            R.id.f_change_language_polish_btn -> Language.POLISH
            R.id.f_change_language_german_btn -> Language.GERMAN
            R.id.f_change_language_spanish_btn -> Language.SPANISH
            else -> Language.ENGLISH
        }

        callback.selectLanguage(language)
    }





    private fun checkCurrentLanguage() {

        // This when has no else branch, so it must name every Language value; a new language needs
        // its own button both here and in onLanguageChecked.
        val btnId = when(callback.getSelectedLanguage()) {
            Language.ENGLISH -> R.id.f_change_language_english_btn
            Language.POLISH -> R.id.f_change_language_polish_btn
            Language.SPANISH -> R.id.f_change_language_spanish_btn
            Language.GERMAN -> R.id.f_change_language_german_btn
        }

        binding.languagesRadioGroup.check(btnId)
        // Skips the check animation so the restored choice appears already selected.
        binding.languagesRadioGroup.jumpDrawablesToCurrentState()
    }






    // Lifecycle methods --------------------------------------------------
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement the listener, or attaching fails at once rather than on
        // the first click.
        if(context is OnChangeLanguageListener)
            callback = context
        else
            throw RuntimeException("$context must implement OnChangeLanguageListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChangeLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val navEntry = NavHostFragment.findNavController(this)
            .getBackStackEntry(R.id.user_settings_navigation)

        val factory = UserSettingsViewModelFactory(requireActivity().applicationContext)
        viewModel = ViewModelProvider(navEntry, factory)[UserSettingsViewModel::class.java]

        // Order matters: the button is checked before the listener exists, so restoring it does
        // not call selectLanguage.
        checkCurrentLanguage()
        bindListeners()
    }







    // Helper methods ----------------------------------------------------

    private fun bindListeners() {
        binding.languagesRadioGroup.setOnCheckedChangeListener { group, checkedId -> onLanguageChecked(group, checkedId) }
    }
}
