/*
 * Base for adapters placed in a FastAdapter. It only stores the FastAdapter it is given (null
 * until then, and cleared by passing null) and its order, and returns both through getters.
 */
package com.mikepenz.fastadapter

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapter<Item : IItem<out RecyclerView.ViewHolder>> : IAdapter<Item> {

    private var fastAdapter: FastAdapter<Item>? = null
    /**
     * Stays -1 until an order is set through setOrder().
     */
    private var order = -1

    override fun setFastAdapter(adapter: FastAdapter<Item>?) {
        this.fastAdapter = adapter
    }

    override fun setOrder(order: Int) {
        this.order = order
    }

    fun getFastAdapter(): FastAdapter<Item>? {
        return fastAdapter
    }

    fun getOrder(): Int {
        return order
    }
}
