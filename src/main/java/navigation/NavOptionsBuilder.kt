package navigation

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

/**
 * Construct a new [NavOptions]
 *
 * @see navigation.navOptions
 */
class NavOptionsBuilder {
    /**
     * Whether the navigation operation being performed should launch as
     * single-top.
     */
    var singleTop = false

    /**
     * Whether the navigation operation being performed should restore any
     * previously saved state.
     *
     * @see setPopUpToId
     * @see setPopUpToRoute
     */
    var restoreState = false

    /**
     * Destination id to pop up to before navigating; -1 when none is set.
     *
     * @see setPopUpToId
     * @see setPopUpToRoute
     */
    private var popUpToId = -1

    /**
     * When non-null, build() pops up to this route and ignores popUpToId.
     */
    private var popUpToRoute: String? = null

    // Ignores null; a blank route is rejected.
    private fun setPopUpToRoute(route: String?) {
        if (route != null) {
            require(route.isNotBlank()) { "Cannot pop up to an empty route" }
            popUpToRoute = route
            // Setting a route resets inclusive, so an inclusive flag set before this call is lost.
            popUpToInclusive = false
        }
    }

    /**
     * Whether the [popUpToId][setPopUpToId] or [popUpToRoute][setPopUpToRoute]
     * destination should also be popped off the stack.
     *
     * @see setPopUpToId
     * @see setPopUpToRoute
     */
    var popUpToInclusive = false

    /**
     * Defaults to false. true to mark that this pop operation should save any
     * state associated with the popped destinations.
     *
     * @see setPopUpToId
     * @see setPopUpToRoute
     */
    var popUpToSaveState = false

    /**
     * Kept across build() calls. anim() writes into it at once, while the other options are copied
     * in only when build() runs.
     */
    private val builder: NavOptions.Builder = NavOptions.Builder()

    /**
     * Set a resource ID to treat as the destination to pop up to when navigating.
     * Resets [popUpToInclusive] to false.
     *
     * @see setPopUpToRoute
     */
    fun setPopUpToId(value: Int) {
        popUpToId = value
        // Resets inclusive, so callers must assign inclusive after setting the id, as popUpTo
        // does.
        popUpToInclusive = false
    }

    /**
     * Construct a new [NavOptions]
     *
     * @see navigation.navOptions
     * @see NavOptions.Builder.build
     */
    fun build(): NavOptions {
        builder.setSingleTop(singleTop)
        builder.setRestoreState(restoreState)

        // setPopUpTo returns the non-null Builder, so the elvis branch runs only when popUpToRoute
        // is null.
        popUpToRoute?.let {
            builder.setPopUpTo(it, popUpToInclusive, popUpToSaveState)
        } ?: builder.setPopUpTo(
            popUpToId,
            popUpToInclusive,
            popUpToSaveState
        )

        return builder.build()
    }

    /**
     * Pop up to the given destination before navigating, with the inclusive and
     * save-state options taken from [popUpToBuilder].
     *
     * @see setPopUpToRoute
     */
    fun popUpTo(
        destinationId: Int,
        popUpToBuilder: PopUpToBuilder.() -> Unit
    ) {
        // This order is needed: setPopUpToId resets popUpToInclusive. The values from
        // PopUpToBuilder must therefore be assigned after it. A null route is ignored here and
        // does not clear an earlier route.
        setPopUpToId(destinationId)
        setPopUpToRoute(null)
        PopUpToBuilder().apply(popUpToBuilder).let {
            popUpToInclusive = it.inclusive
            popUpToSaveState = it.saveState
        }
    }

    /**
     * Add custom animation resources to run for the destination's entrance and exit.
     */
    fun anim(animBuilder: AnimBuilder.() -> Unit) {
        // Each call overwrites all four animations in the shared builder, so the last anim() call
        // wins.
        AnimBuilder().apply(animBuilder).let {
            builder.setEnterAnim(it.enter)
                .setExitAnim(it.exit)
                .setPopEnterAnim(it.popEnter)
                .setPopExitAnim(it.popExit)
        }
    }
}
