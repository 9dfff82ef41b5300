package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

open class BindableFrameLayout(context: Context) : FrameLayout(context, null, 0, 0) {

    init {
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(layoutParams)
    }

    open val layoutId: Int = -1

    /**
     * Blocks passed to bindWhenInflated before the layout is inflated; they run once, in order, after the
     * view is attached.
     */
    private val pendingBinds = mutableListOf<BindableFrameLayout.() -> Unit>()
    private var bound = false

    private fun runPendingBinds() {
        pendingBinds.forEach { it.invoke(this) }
        pendingBinds.clear()
    }

    /**
     * Marks the layout bound first so any bindWhenInflated call made from a pending block runs at once
     * instead of being queued again.
     */
    private fun bindView(view: View, resId: Int, parent: ViewGroup?) {
        bound = true
        addView(wrapView(view))
        runPendingBinds()
    }

    fun bindWhenInflated(bindFunc: BindableFrameLayout.() -> Unit) {
        if (bound) {
            bindFunc.invoke(this)
        } else {
            pendingBinds.add(bindFunc)
        }
    }

    /**
     * Hook for subclasses to wrap the inflated view before it is added; the default adds it as is.
     */
    open fun wrapView(view: View): View {
        return view
    }

    fun inflateLayout() {
        AsyncLayoutInflater(context)
            .inflate(layoutId, this) { view, resId, parent -> bindView(view, resId, parent) }
    }
}
