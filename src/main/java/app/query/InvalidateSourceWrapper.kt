package app.query

/**
 * Lets a screen refresh a search: the pager makes a new paging source on each invalidation, and
 * the repository points this wrapper at the newest one.
 */
class InvalidateSourceWrapper {
    /**
     * A no-op until setInvalidator is called, so an earlier invalidate does nothing.
     */
    private var invalidator: () -> Unit = {}
    val source = Source()

    fun setInvalidator(invalidator: () -> Unit) {
        this.invalidator = invalidator
    }

    inner class Source {
        fun invalidate() = invalidator()
    }
}
