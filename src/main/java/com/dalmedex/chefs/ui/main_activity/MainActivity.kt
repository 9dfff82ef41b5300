/*
 * Hosts one navigation graph and handles callbacks from many fragments, giving them control over
 * the shared toolbar, keyboard, search field and bottom bar. onCreate sets up the binding, the
 * starting soft-input mode and the session use case, then runs the ad, toolbar, navigation and
 * rate-prompt setup in that order. Each destination change runs a fixed series of update methods,
 * and each one picks an icon, keyboard mode, bar colour or view visibility from the destination id
 * alone. Launch-intent extras become deep links to specific screens. Screens that need a session
 * are gated by canProceed.
 */
package com.dalmedex.chefs.ui.main_activity

import ads.AdsInitializer
import ads.InterstitialAd
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import base.BaseActivity
import com.dalmedex.chefs.R
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.datasource.remote.model.UserLink
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import com.dalmedex.chefs.ui.logged_out_activity.LoggedOutActivity
import com.dalmedex.chefs.ui.main_activity.add_recipe.AddRecipeDialog
import com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_image_fragment.AddRecipeFromImageFragment
import com.dalmedex.chefs.ui.main_activity.add_recipe.add_recipe_from_link_fragment.AddRecipeFromLinkFragment
import com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment.EditRecipeFragment
import com.dalmedex.chefs.ui.main_activity.own_recipes_fragment.OwnRecipesFragment
import com.dalmedex.chefs.ui.main_activity.recipe_details_fragment.RecipeDetailsFragment
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.RecipesFeedFilteredFragment
import com.dalmedex.chefs.ui.main_activity.recipes_feed_fragment.RecipesFeedFragment
import com.dalmedex.chefs.ui.main_activity.search_recipes_fragment.RecipesWebBrowserFragment
import com.dalmedex.chefs.ui.main_activity.search_recipes_fragment.SearchIngredientsRecipesFragment
import com.dalmedex.chefs.ui.main_activity.search_recipes_fragment.SearchRecipesFragment
import com.dalmedex.chefs.ui.main_activity.user_recipes_fragment.UserRecipesFragment
import com.dalmedex.chefs.ui.main_activity.user_settings_fragment.ChangeLanguageFragment
import com.dalmedex.chefs.ui.main_activity.user_settings_fragment.ChangePasswordFragment
import com.dalmedex.chefs.ui.main_activity.user_settings_fragment.FeedbackFragment
import com.dalmedex.chefs.ui.main_activity.user_settings_fragment.UserSettingsFragment
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.button.MaterialButton
import app.core.RateDialogSetup
import app.core.setNavigationBarLight
import app.ui.binding.ActivityMainBinding
import app.di.ServiceLocator
import com.dalmedex.chefs.model.Language
import ui.SessionDialogs
import app.ui.ToastHelper
import usecase.GetUserAttributesUseCase

/**
 * Every listener interface listed here is implemented by this one activity, so the overrides below
 * are the calls fragments make to change the shared toolbar, keyboard, search field and bottom
 * bar.
 */
class MainActivity : BaseActivity(),
    UserSettingsFragment.OnUserSettingsListener,
    OwnRecipesFragment.OnOwnRecipesFragmentListener,
    RecipeDetailsFragment.OnRecipeDetailsListener,
    EditRecipeFragment.OnEditRecipeListener,
    AddRecipeFromImageFragment.OnAddRecipeFromImageListener,
    RecipesFeedFragment.OnRecipesFeedFragmentListener,
    ChangePasswordFragment.OnChangePasswordListener,
    FeedbackFragment.OnFeedbackListener,
    ChangeLanguageFragment.OnChangeLanguageListener,
    SearchRecipesFragment.OnSearchRecipesFragmentListener,
    AddRecipeDialog.OnAddRecipeDialog,
    AddRecipeFromLinkFragment.Listener,
    RecipesWebBrowserFragment.OnRecipesWebBrowserListener,
    RecipesFeedFilteredFragment.OnRecipesFeedFilteredFragmentListener,
    SearchIngredientsRecipesFragment.Callback,
    UserRecipesFragment.UserRecipesFragmentListener {

    // ViewBinding
    private var binding: ActivityMainBinding? = null

    /**
     * Holds the window's soft-input mode as it was at creation, so updateSoftInputMode can restore
     * it after leaving a screen that forced pan and hidden-keyboard mode; it is null only before
     * onCreate reads it.
     */
    private var softInputMode: Int? = null
    /**
     * Created once in setupInterstitialAd from the ad unit string resource, after the ads SDK is
     * initialised.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Assigned in onCreate before any setup step runs; canProceed reads it, and calling canProceed
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var session: GetUserAttributesUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the binding layout and set it as the content view
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The field is set before the setup calls below because every helper reads the field, not
        // the local.
        this.binding = binding
        // Captured before any destination change can call setSoftInputMode, so it holds the mode
        // the window started with.
        softInputMode = window.attributes.softInputMode

        session = ServiceLocator.provideUserAttributesUseCase(applicationContext)

        // setupToolbar must come before setupNavigation because setupActionBarWithNavController
        // works on the support action bar that setupToolbar installs.
        setupInterstitialAd()
        setupToolbar()
        setupNavigation()
        setupRateDialog()
    }

    /**
     * Setting isChecked on a MaterialButton notifies its registered checked-change listeners when
     * the state actually changes, so this can trigger fragment callbacks.
     */
    override fun setNavDrawerBtnChecked(isChecked: Boolean, dismissPopups: Boolean) {
        if (dismissPopups) {
            binding?.toolbarBinding?.toolbar?.dismissPopupMenus()
        }
        binding?.toolbarBinding?.navDrawerButton?.isChecked = isChecked
    }

    override fun setNavDrawerBtnOnCheckedChangeListener(
        listener: MaterialButton.OnCheckedChangeListener?,
        removePrevious: Boolean,
    ) {
        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()

        // A null listener does nothing beyond closing popups; with removePrevious true the same
        // listener instance that was added must be passed for removal to work.
        binding?.toolbarBinding?.navDrawerButton?.let { navDrawerButton ->
            listener?.let { listener ->
                if (removePrevious) navDrawerButton.removeOnCheckedChangeListener(listener)
                else navDrawerButton.addOnCheckedChangeListener(listener)
            }
        }
    }

    override fun setNavDrawerBtnVisibility(visibility: Int) {
        // This returns early only when the button already has the given visibility; in every
        // other case the button is unchecked and takes it.
        if (binding?.toolbarBinding?.navDrawerButton?.visibility == visibility) return

        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()

        // Unchecking here also notifies checked-change listeners if the button was checked.
        binding?.toolbarBinding?.navDrawerButton?.apply {
            isChecked = false
            this.visibility = visibility
        }
    }

    override fun setNavigationIconRes(resId: Int) {
        binding?.toolbarBinding?.toolbar?.setNavigationIcon(resId)
    }

    /**
     * Focus is cleared first so no field stays focused and asks for the keyboard again; the 0 flag
     * requests no extra hide behaviour.
     */
    override fun hideKeyboard(windowToken: IBinder?) {
        currentFocus?.clearFocus()

        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * The view takes focus before showSoftInput because the input method is shown for the focused
     * view.
     */
    override fun showSoftKeyboard(view: View) {
        view.requestFocus()
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, 0)
    }

    override fun canProceed(): Boolean {
        // Null user attributes count as an expired session. The user is then offered the
        // logged-out screen, and the caller must not go on.
        if (session.getUserAttributes() != null) return true

        // The dialog is built with a callback that leaves for the logged-out screen, then shown at
        // once; this method still returns false right away without waiting for the user.
        SessionDialogs.showSessionExpiredDialog(
            this,
            layoutInflater
        ) {
            navigateToLoggedOut()
        }.show()

        return false
    }

    /**
     * Slides the bottom bar back into view through its scroll behaviour, undoing a hide caused by
     * scrolling; the casts throw if the layout params or behaviour are of another type.
     */
    override fun resetSearchState() {
        binding?.bottomNavView?.let { bottomNavView ->
            val layoutParams = bottomNavView.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParams.behavior as HideBottomViewOnScrollBehavior<View>
            behavior.slideUp(bottomNavView)
        }
    }

    override fun showTitle(title: String?) {
        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()
        // A null title clears the banner text.
        binding?.toolbarBinding?.titleText?.text = title ?: ""
    }

    /**
     * finish removes this activity, so pressing back on the logged-out screen does not return
     * here.
     */
    override fun navigateToLoggedOut() {
        val intent = Intent(this, LoggedOutActivity::class.java)
        startActivity(intent)

        finish()
    }

    override fun logOutAndRestart() {
        // Restart this activity and confirm the logout with a toast
        val intent = Intent(this, MainActivity::class.java)
        // A fresh instance is started before this one finishes, so the app shows a new main screen
        // with no back stack from the old one.
        startActivity(intent)

        finish()

        ToastHelper.makeDarkToast(
            this,
            layoutInflater,
            resources.getString(R.string.toast_logged_out),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Only one query listener is held at a time; a new call replaces the earlier listener.
     */
    override fun setSearchQueryListener(queryListener: SearchView.OnQueryTextListener) {
        binding?.toolbarBinding?.searchView?.setOnQueryTextListener(queryListener)
    }

    override fun unregisterListeners() {
        // The query text is cleared, then the listener set in setSearchQueryListener is detached.
        // Passing false means the cleared text is not submitted.
        binding?.toolbarBinding?.searchView?.setQuery("", false)
        binding?.toolbarBinding?.searchView?.setOnQueryTextListener(null)
    }

    /**
     * Passes the language code to changeLanguage in the base activity.
     */
    override fun selectLanguage(language: Language) {
        changeLanguage(language.languageCode)
    }

    override fun getSelectedLanguage(): Language {
        // The current locale's language code is mapped back to a Language through
        // Language.fromCode.
        return Language.fromCode(getCurrentLanguage().language)
    }

    private fun setupRateDialog() {
        val rateDialogSetup = RateDialogSetup(this)
        // showRateDialogIfDue decides by itself whether the prompt is shown on this launch.
        rateDialogSetup.showRateDialogIfDue(this, layoutInflater)
    }

    private fun setupInterstitialAd() {
        // The ads SDK is initialised before the interstitial is created from it.
        AdsInitializer.initialize(this)

        interstitialAd = InterstitialAd.create(
            this,
            resources.getString(R.string.ad_unit_interstitial)
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)

        supportActionBar?.apply {
            // The built-in title is hidden because titleText in the toolbar shows titles via
            // showTitle; the up setting is later changed per destination by
            // setupActionBarWithNavController.
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun setupNavigation() {
        // The cast throws if the mainFragmentHost container does not hold a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.mainFragmentHost) as NavHostFragment
        val navController = navHostFragment.navController
        setupToolbarNavigation(navController)
        setupBottomNav(navController)
        // Launch extras are handled before the listener below is added; each one sends a deep-link
        // intent rather than navigating this controller directly.
        handleIntentExtras(navController)

        // The navigation library calls a new listener at once for the current destination, so the
        // toolbar and bars match the start screen, then again on every change; each update reads
        // only the destination id.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            updateNavigationIcon(destination.id)
            updateSoftInputMode(destination.id)
            updateStatusBarColor(destination.id)
            updateBottomNavVisibility(destination.id)
            updateViewVisibility(destination.id)
            updateBannerVisibility(destination.id)
            updateImageVisibility(destination.id)
            updateSearchVisibility(destination.id)
        }
    }

    /**
     * Destinations in this set are treated as top level, so the action bar shows no up arrow on
     * them.
     */
    private fun setupToolbarNavigation(navController: NavController) {
        val topLevelDestinations = setOf(
            R.id.recipes_feed_fragment,
            R.id.own_recipes_fragment,
            R.id.user_settings_fragment
        )

        // No drawer layout is linked, and the fallback returns false, so a failed navigate-up is
        // reported as not handled.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener(
                AppBarConfiguration.OnNavigateUpListener {
                    // The default up behaviour is never overridden.
                    false
                }
            )
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)

        // Toolbar navigation clicks go through onBackPressed, so the arrow or clear icon set in
        // updateNavigationIcon acts as back rather than navigate-up.
        binding?.toolbarBinding?.toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupBottomNav(navController: NavController) {
        binding?.let { binding ->
            binding.bottomNavView.apply {
                NavigationUI.setupWithNavController(this, navController)

                // This replaces the item listener installed by setupWithNavController, so the
                // lambda must do the navigation itself; returning false keeps the previously
                // selected item highlighted.
                setOnItemSelectedListener { menuItem ->
                    // Check if the selected menu item is the "Own recipes" fragment.
                    if (menuItem.itemId == R.id.own_recipes_fragment) {
                        // If so, check if the app can proceed to show the own recipes screen.
                        if (!canProceed()) return@setOnItemSelectedListener false
                    }

                    // The destination read next is the one in place after this navigation attempt.
                    NavigationUI.onNavDestinationSelected(menuItem, navController)

                    val destinationId = navController.currentDestination?.id
                    if (destinationId == R.id.own_recipes_fragment ||
                        destinationId == R.id.recipes_feed_fragment ||
                        destinationId == R.id.user_settings_fragment
                    ) {
                        when (menuItem.itemId) {
                            R.id.add_recipe_dialog_button -> {
                                navController.navigate(R.id.add_recipe_dialog)
                            }
                        }
                    } else if (destinationId == R.id.search_recipes_fragment) {
                        when (menuItem.itemId) {
                            R.id.add_recipe_dialog_button -> {
                                // Example: on the search screen, tapping add pops back to the feed
                                // (the feed stays, search is removed) and then opens the add
                                // dialog over the feed.
                                navController.popBackStack(R.id.recipes_feed_fragment, false)
                                navController.navigate(R.id.add_recipe_dialog)
                            }
                        }
                    }

                    // True is returned for every item that passed the session check, which marks
                    // it selected even when no navigation happened.
                    true
                }

                // Reselecting a tab scrolls its screen to the top, or leaves the search screen
                // when the feed tab is reselected.
                setOnItemReselectedListener { menuItem ->
                    val navHostFragment = supportFragmentManager.primaryNavigationFragment

                    // The last child fragment of the primary navigation fragment is taken as the
                    // visible screen; a null anywhere in the chain ends the handler.
                    val currentFragment = navHostFragment?.childFragmentManager?.fragments?.last()
                        ?: return@setOnItemReselectedListener

                    when (menuItem.itemId) {
                        R.id.own_recipes_fragment -> {
                            if (currentFragment is OwnRecipesFragment) currentFragment.scrollToTop()
                        }

                        R.id.recipes_feed_fragment -> {
                            if (currentFragment is RecipesFeedFragment) currentFragment.scrollToTop()
                            else if (currentFragment is SearchRecipesFragment) {
                                // The pop is inclusive, so the search screen itself is removed and
                                // the screen beneath it returns.
                                navController.popBackStack(
                                    R.id.search_recipes_fragment,
                                    true
                                )
                            }
                        }

                        R.id.user_settings_navigation -> {
                            if (currentFragment is UserSettingsFragment) currentFragment.scrollToTop()
                        }
                    }
                }
            }
        }
    }

    /**
     * The "extras" key may hold one Parcelable, which is dispatched by type, or an array whose
     * items are cast to Uri; an item that is not a Uri throws ClassCastException.
     */
    private fun handleIntentExtras(navController: NavController) {
        intent?.extras?.let {
            // A value of any type not matched below is ignored.
            val extra = intent.getParcelableExtra<Parcelable>("extras")

            when (extra) {
                is WebsiteUrl -> {
                    navigateToWebsiteLink(extra, navController)
                }

                is RecipeLink -> {
                    navigateToRecipeLink(extra, navController)
                }

                is UserLink -> {
                    navigateToUserRecipes(extra, navController)
                }

                is Uri -> {
                    navigateToImages(listOf(extra), navController)
                }
            }

            // This is null when the extra is a single value and not an array, so only one of the
            // two branches acts on a given intent.
            val extrasArray = intent.getParcelableArrayExtra("extras")
            if (extrasArray != null && extrasArray.isNotEmpty()) {
                navigateToImages(extrasArray.map {
                    it as Uri
                }, navController)
            }
        }
    }

    /**
     * Sending the pending intent from the deep-link builder starts the graph's activity at the
     * given destination with a back stack built from the graph, not a plain navigate on this
     * controller.
     */
    private fun navigateToRecipeLink(recipeLink: RecipeLink, navController: NavController) {
        Bundle().also { args ->
            args.putParcelable("recipeLink", recipeLink)

            navController.createDeepLink()
                .setGraph(R.navigation.main_navigation)
                .setDestination(R.id.load_recipe_fragment)
                .setArguments(args)
                .createPendingIntent()
                .send()
        }
    }

    /**
     * The argument keys must match those declared for user_recipes_fragment in the graph.
     */
    private fun navigateToUserRecipes(userLink: UserLink, navController: NavController) {
        Bundle().also { args ->
            args.putString("userId", userLink.userId)
            args.putString("username", userLink.username)

            navController.createDeepLink()
                .setGraph(R.navigation.main_navigation)
                .setDestination(R.id.user_recipes_fragment)
                .setArguments(args)
                .createPendingIntent()
                .send()
        }
    }

    /**
     * Opening a website link needs a session, unlike recipe and user links, which are sent without
     * the check.
     */
    private fun navigateToWebsiteLink(websiteUrl: WebsiteUrl, navController: NavController) {
        if (!canProceed()) return

        Bundle().also { args ->
            args.putParcelable("websiteUrl", websiteUrl)

            navController.createDeepLink()
                .setGraph(R.navigation.main_navigation)
                .setDestination(R.id.add_recipe_from_link_fragment)
                .setArguments(args)
                .createPendingIntent()
                .send()
        }
    }

    private fun navigateToImages(images: List<Uri>, navController: NavController) {
        if (!canProceed()) return

        Bundle().also { args ->
            args.putParcelableArray("images", images.toTypedArray())

            navController.createDeepLink()
                .setGraph(R.navigation.main_navigation)
                .setDestination(R.id.edit_recipe_from_image_fragment)
                .setArguments(args)
                .createPendingIntent()
                .send()
        }
    }

    private fun updateNavigationIcon(destinationId: Int) {
        // Null leaves the current icon in place: top-level screens get their icon from the action
        // bar setup, and the add dialog keeps the icon of the screen under it.
        val iconRes = when (destinationId) {
            R.id.own_recipes_fragment,
            R.id.recipes_feed_fragment,
            R.id.user_settings_fragment,
            R.id.add_recipe_dialog,
            -> null

            // Edit screens show a clear icon; every other destination shows a back arrow.
            R.id.edit_recipe_fragment,
            R.id.edit_recipe_from_image_fragment,
            -> R.drawable.ic_clear

            else -> R.drawable.ic_back_arrow
        }

        iconRes?.let { binding?.toolbarBinding?.toolbar?.setNavigationIcon(it) }
    }

    private fun updateSoftInputMode(destinationId: Int) {
        // Search and own recipes force pan mode with the keyboard always hidden; all other
        // destinations restore the mode saved in onCreate.
        if (destinationId == R.id.search_recipes_fragment ||
            destinationId == R.id.own_recipes_fragment
        ) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        } else {
            softInputMode?.let { window.setSoftInputMode(it) }
        }
    }

    private fun updateStatusBarColor(destinationId: Int) {
        // The listed destinations call setNavigationBarLight with false and primary_dark; every
        // other destination uses true and primary.
        when (destinationId) {
            R.id.own_recipes_fragment,
            R.id.recipes_feed_fragment,
            R.id.user_settings_fragment,
            R.id.recipes_feed_filtered_fragment,
            R.id.search_recipes_fragment,
            R.id.add_recipe_from_image_fragment,
            R.id.web_browser_fragment,
            R.id.add_recipe_from_link_fragment,
            R.id.user_recipes_fragment,
            R.id.libraries_fragment,
            -> {
                setNavigationBarLight(false, R.color.primary_dark)
            }

            else -> {
                setNavigationBarLight(true, R.color.primary)
            }
        }
    }

    private fun updateBottomNavVisibility(destinationId: Int) {
        binding?.bottomNavView?.let { bottomNavView ->
            when (destinationId) {
                R.id.own_recipes_fragment,
                R.id.recipes_feed_fragment,
                R.id.user_settings_fragment,
                R.id.search_recipes_fragment,
                -> View.VISIBLE

                // This return leaves the whole method, so the bar keeps the visibility of the
                // screen under the dialog.
                R.id.add_recipe_dialog,
                -> return

                else -> View.GONE
            }.also { bottomNavView.visibility = it }
        }
    }

    private fun updateViewVisibility(destinationId: Int) {
        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()

        binding?.toolbarBinding?.navDrawerButton?.let { navDrawerButton ->
            when (destinationId) {
                // The drawer button is hidden on every destination except the add dialog;
                // fragments that need it show it again through setNavDrawerBtnVisibility.
                R.id.add_recipe_dialog -> null
                else -> View.GONE
            }?.let { navDrawerButton.visibility = it }
        }
    }

    private fun updateBannerVisibility(destinationId: Int) {
        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()

        // The title text is shown only on the listed detail, list and dialog destinations and
        // hidden everywhere else.
        binding?.toolbarBinding?.titleText?.let { recipeCaption ->
            when (destinationId) {
                R.id.recipe_details_fragment,
                R.id.recipe_source_dialog,
                R.id.recipes_feed_filtered_fragment,
                R.id.user_recipes_fragment,
                R.id.scale_recipe_dialog,
                -> View.VISIBLE

                else -> View.GONE
            }.also { recipeCaption.visibility = it }
        }
    }

    private fun updateImageVisibility(destinationId: Int) {
        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()

        // The logo is shown on the three top-level screens and on search, kept unchanged under the
        // add dialog, and hidden elsewhere.
        binding?.toolbarBinding?.logoImage?.let { image ->
            when (destinationId) {
                R.id.user_settings_fragment,
                R.id.recipes_feed_fragment,
                R.id.search_recipes_fragment,
                R.id.own_recipes_fragment,
                -> View.VISIBLE

                R.id.add_recipe_dialog -> null
                else -> View.GONE
            }?.let { image.visibility = it }
        }
    }

    private fun updateSearchVisibility(destinationId: Int) {
        binding?.toolbarBinding?.toolbar?.dismissPopupMenus()

        binding?.toolbarBinding?.searchView?.let { searchView ->
            val hint = searchView.resources.getString(R.string.search_hint)
            searchView.queryHint = hint

            when (destinationId) {
                // Shown on the search screen only; the add dialog keeps the screen's state below it.
                R.id.add_recipe_dialog -> null
                R.id.search_recipes_fragment -> View.VISIBLE
                else -> View.GONE
            }?.let { searchView.visibility = it }
        }
    }
}
