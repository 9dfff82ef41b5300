package app.di

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.room.RoomDatabase
import app.core.PreferenceStore
import app.core.Result
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.launch_activity.LaunchActivity
import com.dalmedex.chefs.ui.main_activity.MainActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import kotlinx.coroutines.coroutineScope
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * Robolectric gives each test a new Application but keeps statics: call reset() first in every
 * test (or @Before) so the app's singletons are built again over the new Application.
 */
object TestApp {
    /**
     * Classes whose static instance field caches a singleton; a name that can't be found, or has
     * no such field, is skipped.
     */
    private val singletons = listOf(
        "com.dalmedex.chefs.datasource.local.model.AppDatabase",
        "app.local.recipes.LocalDataSourceImpl",
        "app.auth.RecipeRepository",
        "app.auth.UserRepository",
        "app.auth.AuthRepository",
        "app.recipes.remote.AmplifyRecipeRepository",
    )

    fun reset(): Application {
        val app = RuntimeEnvironment.getApplication()
        // A fresh local cloud (users, tables, files) for each test, in the test's own data folder.
        System.setProperty(LocalCloud.DIR_PROPERTY, File(app.dataDir, "cloud").path)
        // Online, as the remote calls check before they go out.
        online(true)
        for (name in singletons) {
            val field = runCatching { Class.forName(name).getDeclaredField("instance") }.getOrNull() ?: continue
            field.isAccessible = true
            (field.get(null) as? RoomDatabase)?.close()
            // Cleared so the next access builds the singleton over the new Application; a cached
            // Room database is closed first.
            field.set(null, null)
        }
        // The holder drops its creator after the first call, so it gets a store over the new app.
        val store = PreferenceStore::class.java.getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }.newInstance(app)
        // The Companion's superclass keeps the cached store in a field named value, which is
        // replaced here.
        PreferenceStore.Companion::class.java.superclass.getDeclaredField("value")
            .apply { isAccessible = true }.set(PreferenceStore.Companion, store)
        // Glide's singleton is torn down so it is built again over the new Application.
        Glide.tearDown()
        return app
    }

    /** The device's network: with the internet, or without it. */
    fun online(on: Boolean) {
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Without the internet capability the active network counts as offline.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** Runs the main looper, letting the work on other threads finish, until [condition] holds; fails after [timeoutMs]. */
    fun until(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Each pass idles the main looper for 20 ms, then checks condition.
        while (shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).let { !condition() }) {
            // Fails with IllegalStateException once timeoutMs has passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep gives background threads time between checks.
            Thread.sleep(10)
        }
    }

    /** Saves [recipe] as the signed-in user with the app's save use case; the cloud then holds it. */
    fun save(recipe: Recipe): Recipe = runBlocking(Dispatchers.IO) {
        (ServiceLocator.saveRecipeUseCase(RuntimeEnvironment.getApplication()).saveRecipe(recipe) as Result.Success).data
            .also { Thread.sleep(2) } // cloud recipe ids and dates are made from the time in milliseconds
    }

    /**
     * Set by openMain, so rotate() acts on the MainActivity opened last.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    /** Opens MainActivity with [intent] as the app's own screens start it, so that it trusts the app's deep links. */
    fun openMain(intent: Intent): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).also { mainController = it }
        // The app's own package as caller makes MainActivity treat the intent as one of the app's
        // own.
        shadowOf(controller.get()).setCallingPackage(RuntimeEnvironment.getApplication().packageName)
        // setup() runs the activity through create, start, resume and visible.
        return controller.setup().get()
    }

    /** Turns the device: the MainActivity opened last is made again, as the system does. */
    fun rotate(): MainActivity = mainController.configurationChange(Configuration(RuntimeEnvironment.getApplication()
        .resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }).get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Opens the app through LaunchActivity with [intent], and MainActivity with what it hands on; a link
     * reaches its screen through the deep-link intent with which MainActivity starts itself again.
     */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        // The intent LaunchActivity started, or null if it started none.
        var next: Intent? = shadowOf(launcher).nextStartedActivity
        lateinit var activity: MainActivity
        // Each started intent opens MainActivity again, until nothing more is started.
        while (next != null) {
            activity = openMain(next)
            // Idled so MainActivity can start its deep-link intent before the next one is read.
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        return activity
    }

    /**
     * A signed-in user: signs up username (e-mail username@example.com, password Secret12) through
     * the sign-in stand-in and confirms with the mailed code, which logs in as the app does.
     */
    fun signIn(username: String = "anna") = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        ServiceLocator.registerUseCase(app).register(username, "$username@example.com", "Secret12")
        // The code is read from the file the local cloud writes for this username.
        val code = File(LocalCloud.dir(), "mail/$username.txt").readText()
        ServiceLocator.verifyAccountUseCase(app).verifyAccount(username, "Secret12", code)
    }

    /** The items of the first page a paged flow shows, as a list on screen would get them. */
    suspend fun <T : Any> Flow<PagingData<T>>.firstPage(): List<T> = coroutineScope {
        // Unconfined, so pages are presented at once in the collecting coroutine.
        val presenter = object : PagingDataPresenter<T>(Dispatchers.Unconfined) {
            // Nothing is drawn, so events are ignored; snapshot() still holds the items.
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        val shown = CompletableDeferred<Unit>()
        // Completes on the first page update; later updates complete it again, which does nothing.
        presenter.addOnPagesUpdatedListener { shown.complete(Unit) }
        // collectLatest hands each new PagingData to the presenter and drops the previous
        // collection.
        val job = launch { collectLatest { presenter.collectFrom(it) } }
        shown.await()
        // Cancelled so coroutineScope doesn't wait for the collection to end.
        job.cancel()
        presenter.snapshot().items
    }
}
