/*
 * Lets the user tick any of four language checkboxes and mirrors each tick into the language set
 * of the shared UserSettingsViewModel, which is saved whenever the fragment pauses. onViewCreated
 * restores the saved ticks before it attaches listeners, so restoring does not call addLanguage.
 * Each toggle goes through updateLanguage, and if the ViewModel refuses a removal, the handler
 * sets the box back.
 */
package com.dalmedex.chefs.ui.main_activity.user_settings_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentLanguagePreferencesBinding
import app.ui.user_settings.UserSettingsViewModel
import app.ui.user_settings.UserSettingsViewModelFactory
import com.dalmedex.chefs.R
import androidx.navigation.fragment.NavHostFragment
import com.dalmedex.chefs.model.Language

internal class LanguagePreferencesFragment : Fragment() {


    private var _binding: FragmentLanguagePreferencesBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: UserSettingsViewModel





    /**
     * A rejected change is undone on the box itself. Trace for English: unticking calls
     * removeLanguage, and if that returns false the box is set back to checked. That fires this
     * handler again with isChecked true, which calls addLanguage for English.
     */
    private fun onEnglishToggled(button: CompoundButton, isChecked: Boolean) {
        if (!updateLanguage(Language.ENGLISH, isChecked))
            button.isChecked = !isChecked
    }

    private fun onPolishToggled(button: CompoundButton, isChecked: Boolean) {
        if (!updateLanguage(Language.POLISH, isChecked))
            button.isChecked = !isChecked
    }

    private fun onGermanToggled(button: CompoundButton, isChecked: Boolean) {
        if (!updateLanguage(Language.GERMAN, isChecked))
            button.isChecked = !isChecked
    }

    private fun onSpanishToggled(button: CompoundButton, isChecked: Boolean) {
        if (!updateLanguage(Language.SPANISH, isChecked))
            button.isChecked = !isChecked
    }











    // Helper methods ----------------------------------------------------

    private fun applySavedLanguages() {

        // Only ticks boxes for languages in the saved set and never unticks one, so the other
        // boxes keep the state the layout gives them.
        for (lang in viewModel.selectedLanguages) {
            when (lang) {
                Language.ENGLISH -> {
                    binding.englishCheck.isChecked = true
                    // Skips the tick animation so restored boxes appear already checked.
                    binding.englishCheck.jumpDrawablesToCurrentState()
                }
                Language.POLISH -> {
                    binding.polishCheck.isChecked = true
                    binding.polishCheck.jumpDrawablesToCurrentState()
                }
                Language.GERMAN -> {
                    binding.germanCheck.isChecked = true
                    binding.germanCheck.jumpDrawablesToCurrentState()
                }
                Language.SPANISH -> {
                    binding.spanishCheck.isChecked = true
                    binding.spanishCheck.jumpDrawablesToCurrentState()
                }
            }
        }
    }

    /**
     * Adding a language always succeeds; a removal goes through removeLanguage, and its Boolean
     * says whether the change was accepted.
     */
    private fun updateLanguage(language: Language, isAdding: Boolean): Boolean {

        return if (isAdding) {
            viewModel.addLanguage(language)
            true
        } else
            viewModel.removeLanguage(language)
    }

    private fun bindListeners() {

        binding.englishCheck.setOnCheckedChangeListener { checkBox, isChecked -> onEnglishToggled(checkBox, isChecked) }
        binding.polishCheck.setOnCheckedChangeListener { checkBox, isChecked -> onPolishToggled(checkBox, isChecked) }
        binding.germanCheck.setOnCheckedChangeListener { checkBox, isChecked -> onGermanToggled(checkBox, isChecked) }
        binding.spanishCheck.setOnCheckedChangeListener { checkBox, isChecked -> onSpanishToggled(checkBox, isChecked) }
    }

    // Lifecycle methods --------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = FragmentLanguagePreferencesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        // Saving on every pause stores the choices whenever the user leaves this screen, with no
        // explicit save action needed.
        viewModel.saveLanguagePreferences()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val navEntry = NavHostFragment.findNavController(this)
            .getBackStackEntry(R.id.user_settings_navigation)

        val factory = UserSettingsViewModelFactory(requireActivity().applicationContext)
        // The ViewModel is shared with the other settings screens through the back stack entry of
        // the user settings graph.
        viewModel = ViewModelProvider(navEntry, factory)[UserSettingsViewModel::class.java]

        applySavedLanguages()
        // Listeners are attached last, so the ticks set by applySavedLanguages do not reach the
        // ViewModel.
        bindListeners()
    }
}
