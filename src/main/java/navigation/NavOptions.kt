package navigation

import androidx.navigation.NavDestination

/**
 * Immutable options for one navigation call. Values built through Builder use -1 for an unset
 * pop-up destination and for unset animations.
 */
class NavOptions(
    val singleTop: Boolean,
    val restoreState: Boolean,
    val popUpToId: Int,
    val popUpToInclusive: Boolean,
    val popUpToSaveState: Boolean,
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int
) {
    /**
     * Set only by the route constructor, and stays null for instances made from an id. It is
     * compared in equals and hashed in hashCode even though it is private.
     */
    private var popUpToRoute: String? = null

    /**
     * popUpToId is derived as NavDestination.createRoute(route).hashCode(). A route instance and
     * an id instance with that same id still differ in equals, because popUpToRoute is compared
     * too.
     */
    constructor(
        singleTop: Boolean,
        restoreState: Boolean,
        popUpToRoute: String,
        popUpToInclusive: Boolean,
        popUpToSaveState: Boolean,
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int
    ) : this(
        singleTop = singleTop,
        restoreState = restoreState,
        popUpToId = NavDestination.createRoute(popUpToRoute).hashCode(),
        popUpToInclusive = popUpToInclusive,
        popUpToSaveState = popUpToSaveState,
        enterAnim = enterAnim,
        exitAnim = exitAnim,
        popEnterAnim = popEnterAnim,
        popExitAnim = popExitAnim
    ) {
        this.popUpToRoute = popUpToRoute;
    }

    /**
     * Two instances are equal only if they are of the exact same class and every field matches,
     * the private popUpToRoute included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as NavOptions
        return singleTop == other.singleTop &&
                restoreState == other.restoreState &&
                popUpToId == other.popUpToId &&
                popUpToRoute == other.popUpToRoute &&
                popUpToInclusive == other.popUpToInclusive &&
                popUpToSaveState == other.popUpToSaveState &&
                enterAnim == other.enterAnim &&
                exitAnim == other.exitAnim &&
                popEnterAnim == other.popEnterAnim &&
                popExitAnim == other.popExitAnim
    }

    /**
     * Hashes exactly the fields equals compares, so equal options always hash alike. Int overflow
     * wraps silently. For example, singleTop=true then restoreState=false gives 1, then 31*1+0 =
     * 31.
     */
    override fun hashCode(): Int {
        var result = if (singleTop) 1 else 0
        result = 31 * result + (if (restoreState) 1 else 0)
        result = 31 * result + popUpToId
        result = 31 * result + (popUpToRoute?.hashCode() ?: 0)
        result = 31 * result + (if (popUpToInclusive) 1 else 0)
        result = 31 * result + (if (popUpToSaveState) 1 else 0)
        result = 31 * result + enterAnim
        result = 31 * result + exitAnim
        result = 31 * result + popEnterAnim
        result = 31 * result + popExitAnim
        return result
    }

    /**
    Used to construct a [NavOptions] object by specifying the various options
    or attributes to include in the navigation operation.
     */
    class Builder {
        private var singleTop = false
        private var restoreState = false
        /**
         * -1 means no pop-up destination. The animation fields below use -1 the same way for no
         * animation.
         */
        private var popUpToId = -1
        private var popUpToRoute: String? = null
        private var popUpToInclusive = false
        private var popUpToSaveState = false
        private var enterAnim = -1
        private var exitAnim = -1
        private var popEnterAnim = -1
        private var popExitAnim = -1

        /**
        Whether the navigation operation being performed should launch as
        single-top.

        @param singleTop whether the operation should launch as single-top
         */
        fun setSingleTop(singleTop: Boolean) = apply { this.singleTop = singleTop }

        /**
         * Add a custom animation resource to run for the destination's entrance.
         *
         * @param enterAnim A custom animation to run when coming into the destination.
         *
         * @return this Builder
         */
        fun setEnterAnim(enterAnim: Int) =
            apply { this.enterAnim = enterAnim }

        /**
         * Add a custom animation resource to run for the destination's exit.
         * @param exitAnim A custom animation to run when leaving the destination.
         *
         * @return this Builder
         */
        fun setExitAnim(exitAnim: Int) =
            apply { this.exitAnim = exitAnim }

        /**
         * Add a custom animation resource to run for the destination's entrance
         * when popping.
         *
         * @param popEnterAnim A custom animation to run when popping this destination
         * from the back stack.
         *
         * @return this Builder
         */
        fun setPopEnterAnim(popEnterAnim: Int) =
            apply { this.popEnterAnim = popEnterAnim }

        /**
         * Add a custom animation resource to run for the destination's exit
         * when popping.
         * @param popExitAnim A custom animation to run when popping this destination
         * from the back stack.
         *
         * @return this Builder
         */
        fun setPopExitAnim(popExitAnim: Int) =
            apply { this.popExitAnim = popExitAnim }

        /**
         * Set whether previously saved state should be restored.
         *
         * @param restoreState True if previously saved state should be restored.
         *
         * @return this Builder
         */
        fun setRestoreState(restoreState: Boolean) =
            apply { this.restoreState = restoreState }

        /**
         * Set the destination to pop up to; clears any route set before.
         *
         * @param destinationId the destination to pop up to,
         * clearing all intervening destinations
         * @param inclusive true to also pop the given popUpToDestination
         * and false to pop only the intervening destinations
         * @param saveState whether the popped back stack should be stored for later
         * restoration
         * @return this Builder
         *
         * @see NavOptionsBuilder.popUpToInclusive
         * @see NavOptionsBuilder.popUpToSaveState
         */
        fun setPopUpTo(
            destinationId: Int,
            inclusive: Boolean,
            saveState: Boolean = false
        ) = apply {
            // Clearing the route is required. build() prefers a non-null route, so a stale one
            // would override this id.
            popUpToId = destinationId
            popUpToRoute = null
            popUpToInclusive = inclusive
            popUpToSaveState = saveState
        }

        /**
         * Set the [route] to pop up to; resets the destination id to -1.
         *
         * @param route the destination to pop up to,
         * clearing all intervening destinations
         * @param inclusive true to also pop the given popUpToDestination
         * and false to pop only the intervening destinations
         * @param saveState whether the popped back stack should be stored for later
         * restoration
         */
        fun setPopUpTo(route: String, inclusive: Boolean, saveState: Boolean) = apply {
            // The id reset here is not what ends up in NavOptions. build() takes the route branch,
            // and the id is recomputed from the route's hash.
            popUpToRoute = route
            popUpToId = -1
            popUpToInclusive = inclusive
            popUpToSaveState = saveState
        }

        /**
         * Build the [NavOptions] described by this builder.
         */
        fun build(): NavOptions {
            // Reading the mutable property once into `it` allows the null check to smart-cast. A
            // non-null route always wins over popUpToId.
            popUpToRoute.let {
                return if (it != null) NavOptions(
                    singleTop,
                    restoreState,
                    it,
                    popUpToInclusive,
                    popUpToSaveState,
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
                )
                else NavOptions(
                    singleTop,
                    restoreState,
                    popUpToId,
                    popUpToInclusive,
                    popUpToSaveState,
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
                )
            }
        }
    }
}
