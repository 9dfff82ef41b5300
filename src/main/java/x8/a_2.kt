package x8

import androidx.recyclerview.widget.RecyclerView

abstract class a_2<Item : j_2<out RecyclerView.ViewHolder>> : c_2<Item> {

    private var a: b_2<Item>? = null
    /**
     * Stays -1 until an identifier is set through b().
     */
    private var b = -1

    override fun a(adapter: b_2<Item>?) {
        this.a = adapter
    }

    override fun b(identifier: Int) {
        this.b = identifier
    }

    fun e(): b_2<Item>? {
        return a
    }

    fun f(): Int {
        return b
    }
}
