package com.torleren.ferrari.ui.view.intf

/** A tap on a list row: its position and item. */
interface OnItemClickListener<T> {
    fun onItemClick(position: Int, item: T)
}
