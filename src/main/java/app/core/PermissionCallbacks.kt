package app.core

/** What a screen does when a permission it asked for is refused, once or for good. */
class PermissionCallbacks(val onDenied: () -> Unit, val onNeverAskAgain: () -> Unit)
