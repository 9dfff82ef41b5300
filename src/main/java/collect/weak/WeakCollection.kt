package collect.weak

import java.lang.ref.WeakReference
import java.util.AbstractCollection

/**
 * Holds elements through WeakReference, so an element the collection alone refers to may be
 * collected and silently vanish; null is never matched by contains or remove.
 */
class WeakCollection<T> : AbstractCollection<T>() {
    private val refs: MutableList<WeakReference<T>> = ArrayList()

    private fun purgeCleared() {
        val iterator = refs.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            if (ref.get() == null) {
                iterator.remove()
            }
        }
    }

    /**
     * Size counts only live referents, and a referent can still be collected right after this
     * returns.
     */
    override val size: Int
        get() {
            purgeCleared()
            return refs.size
        }

    override fun contains(element: T): Boolean {
        if (element == null) return false
        return refs.any { element == it.get() }
    }

    override fun remove(element: T): Boolean {
        if (element == null) return false
        for (i in 0 until refs.size) {
            if (element == refs[i].get()) {
                refs.removeAt(i)
                return true
            }
        }
        return false
    }

    override fun add(element: T): Boolean {
        return refs.add(WeakReference(element))
    }

    override fun clear() {
        refs.clear()
    }

    override fun iterator(): MutableIterator<T> {
        return WeakIterator(refs.iterator())
    }

    private class WeakIterator<T>(
        private val iterator: MutableIterator<WeakReference<T>>,
    ) : MutableIterator<T> {
        private var pending: T? = null

        override fun hasNext(): Boolean {
            // A referent fetched by a previous hasNext is held strongly here so it cannot be
            // collected before next returns it.
            if (pending != null) return true
            while (iterator.hasNext()) {
                val referent = iterator.next().get()
                if (referent != null) {
                    pending = referent
                    return true
                }
            }
            return false
        }

        override fun next(): T {
            var value = pending
            pending = null
            // Skip references whose referents have already been collected.
            while (value == null) {
                // With nothing pending, this throws NoSuchElementException once only cleared
                // references remain.
                value = iterator.next().get()
            }
            return value
        }

        override fun remove() {
            iterator.remove()
        }
    }
}
