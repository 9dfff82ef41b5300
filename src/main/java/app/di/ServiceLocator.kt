/*
 * Every public method builds a new use case object on each call, over repositories that the
 * private helpers fetch. The helpers pass context.applicationContext to the stores' accessors, so
 * the stores receive the application context whatever context a screen passes. Use cases take one
 * to three collaborators: auth, users and recipes, in the combinations shown.
 */
package app.di

import android.content.Context
import app.ads.AdFactory
import app.auth.AuthRepository
import app.auth.RecipeRepository
import app.auth.UserRepository
import app.core.PreferenceStore
import app.core.currentLocale
import app.data.repository.ChefsService
import app.local.recipes.LocalDataSourceImpl
import app.recipes.remote.AmplifyRecipeRepository
import usecase.AuthenticateExternallyUseCase
import usecase.ChangePasswordUseCase
import usecase.ConfirmPasswordResetUseCase
import usecase.GetUserShareDetailsUseCase
import usecase.ExtractRecipeBlocksUseCase
import usecase.FinishExternalRegistrationUseCase
import usecase.ForgotPasswordUseCase
import usecase.GetUserAttributesUseCase
import usecase.GetLanguagesUseCase
import usecase.GetLaunchStrategyUseCase
import usecase.GetRecipeByLinkUseCase
import usecase.GetShareDetailsUseCase
import usecase.LogMessageUseCase
import usecase.LoginUseCase
import usecase.LogoutUseCase
import usecase.ObserveRecipesUseCase
import usecase.ObserveRecipesWithAdsUseCase
import usecase.ObserveUserRecipesUseCase
import usecase.RecordAnalyticsEventUseCase
import usecase.RegisterUseCase
import usecase.ResendVerificationCodeUseCase
import usecase.SaveRecipeUseCase
import usecase.DeleteRecipesUseCase
import usecase.SearchIngredientsRecipesUseCase
import usecase.SearchRecipesUseCase
import usecase.SendFeedbackUseCase
import usecase.SetLanguagesUseCase
import usecase.SyncRecipeUseCase
import usecase.UpdateRecipeUseCase
import usecase.VerifyAccountUseCase

/**
 * Hands the screens their use cases. The stores and repositories under them are built once, on
 * the first call, over the application context.
 */
object ServiceLocator {
    /**
     * Each helper re-resolves its store on every call and does not cache it in this object.
     */
    private fun prefs(context: Context) = PreferenceStore.get(context.applicationContext)
    private fun local(context: Context) = LocalDataSourceImpl.getInstance(context.applicationContext)
    private fun remote(context: Context): ChefsService = AmplifyRecipeRepository.getInstance(context.applicationContext)
    /**
     * Local and remote sources are resolved first, then both are passed to
     * RecipeRepository.getOrCreate.
     */
    private fun recipes(context: Context) = RecipeRepository.getOrCreate(local(context), remote(context))
    /**
     * The application context is resolved once here and reused for all three stores. The locale
     * lambda calls currentLocale() only when it is invoked, not while the repository is being
     * created.
     */
    private fun users(context: Context) = context.applicationContext.let { app ->
        UserRepository.create(prefs(app), local(app), remote(app)) { app.currentLocale() }
    }
    /**
     * Authentication is built over the remote service and preferences only, without the local data
     * source.
     */
    private fun auth(context: Context) = AuthRepository.create(remote(context), prefs(context))

    // Account
    fun loginUseCase(context: Context) = LoginUseCase(auth(context), users(context), recipes(context))
    fun registerUseCase(context: Context) = RegisterUseCase(auth(context))
    fun verifyAccountUseCase(context: Context) = VerifyAccountUseCase(auth(context), users(context), recipes(context))
    fun resendVerificationCodeUseCase(context: Context) = ResendVerificationCodeUseCase(auth(context))
    fun authenticateExternallyUseCase(context: Context) =
        AuthenticateExternallyUseCase(auth(context), users(context), recipes(context))
    fun finishExternalRegistrationUseCase(context: Context) =
        FinishExternalRegistrationUseCase(auth(context), users(context), recipes(context))
    fun forgotPasswordUseCase(context: Context) = ForgotPasswordUseCase(auth(context))
    fun confirmPasswordResetUseCase(context: Context) = ConfirmPasswordResetUseCase(auth(context))
    fun changePasswordUseCase(context: Context) = ChangePasswordUseCase(auth(context))
    /**
     * Logout takes auth and users but not the recipe repository.
     */
    fun logoutUseCase(context: Context) = LogoutUseCase(auth(context), users(context))
    fun getUserAttributesUseCase(context: Context) = GetUserAttributesUseCase(users(context))
    /**
     * This forwards to getUserAttributesUseCase, so both names return an equal but separate new
     * instance.
     */
    fun provideUserAttributesUseCase(context: Context) = getUserAttributesUseCase(context)

    // Settings, feedback, logs and analytics
    fun getLanguagesUseCase(context: Context) = GetLanguagesUseCase(users(context))
    /**
     * Settings, feedback, logging, analytics and share-details use cases all run over the user
     * repository alone.
     */
    fun setLanguagesUseCase(context: Context) = SetLanguagesUseCase(users(context))
    fun sendFeedbackUseCase(context: Context) = SendFeedbackUseCase(users(context))
    fun getLogMessageUseCase(context: Context) = LogMessageUseCase(users(context))
    fun recordAnalyticsEventUseCase(context: Context) = RecordAnalyticsEventUseCase(users(context))
    fun getUserShareDetailsUseCase(context: Context) = GetUserShareDetailsUseCase(users(context))

    // Recipes
    fun provideObserveRecipesUseCase(context: Context) = ObserveRecipesUseCase(recipes(context))
    /**
     * This is the only use case given an AdFactory; a new one is made over the application context
     * on each call.
     */
    fun observeRecipesWithAdsUseCase(context: Context) =
        ObserveRecipesWithAdsUseCase(recipes(context), users(context), AdFactory(context.applicationContext))
    fun observeUserRecipesUseCase(context: Context) = ObserveUserRecipesUseCase(recipes(context))
    fun provideSearchRecipesUseCase(context: Context) = SearchRecipesUseCase(recipes(context))
    /**
     * This is an alias of provideSearchRecipesUseCase, with a new instance on each call.
     */
    fun searchRecipesUseCase(context: Context) = provideSearchRecipesUseCase(context)
    fun searchIngredientsRecipesUseCase(context: Context) = SearchIngredientsRecipesUseCase(recipes(context))
    /**
     * The writing and sharing use cases here take both repositories; the ones below take recipes
     * only.
     */
    fun provideGetShareDetailsUseCase(context: Context) = GetShareDetailsUseCase(recipes(context), users(context))
    fun saveRecipeUseCase(context: Context) = SaveRecipeUseCase(recipes(context), users(context))
    fun updateRecipeUseCase(context: Context) = UpdateRecipeUseCase(recipes(context), users(context))
    fun syncRecipeUseCase(context: Context) = SyncRecipeUseCase(recipes(context), users(context))
    fun provideDeleteRecipesUseCase(context: Context) = DeleteRecipesUseCase(recipes(context), users(context))
    /**
     * Link lookup, launch strategy and block extraction need only the recipe repository.
     */
    fun provideGetRecipeByLinkUseCase(context: Context) = GetRecipeByLinkUseCase(recipes(context))
    fun getLaunchStrategyUseCase(context: Context) = GetLaunchStrategyUseCase(recipes(context))
    fun extractRecipeBlocksUseCase(context: Context) = ExtractRecipeBlocksUseCase(recipes(context))
}
