package navigation

/**
 * Construct a new [NavOptions]
 *
 * See [NavOptionsBuilder] for all of the available options to configure.
 *
 * @param optionsBuilder lambda to configure the [NavOptions]
 *
 * @see navigation.NavOptions.Builder
 */
fun navOptions(optionsBuilder: NavOptionsBuilder.() -> Unit): NavOptions =
    NavOptionsBuilder().apply(optionsBuilder).build()
