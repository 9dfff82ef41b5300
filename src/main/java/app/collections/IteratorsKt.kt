package app.collections

/**
 * Returns the iterator for collection.
 *
 * @return the list iterator.
 */
operator fun <T> IndexedList<T>.iterator(): Iterator<T> {
    return IndexedIterator(this)
}

/**
 * This is an iterator for collection, which is implemented using the indexed get function.
 *
 * @param T the type of the element contained in the collection.
 */
private class IndexedIterator<T>(val list: IndexedList<T>) : Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean {
        // The size is read on every call, so the bound follows the list's current size.
        return index < list.size
    }

    override fun next(): T {
        // The index is read and then advanced, so elements come back once each, in index order.
        return list[index++]
    }
}
