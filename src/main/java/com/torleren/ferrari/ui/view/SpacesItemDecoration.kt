/*
 * Gives every RecyclerView item fixed top, bottom, left and right insets. The item at position 0
 * can take firstStart as its left inset, and the item at position size - 1 can take lastRight as
 * its right inset; a value of zero or less turns either case off.
 */
package com.torleren.ferrari.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration(private val firstStart: Int, private val top: Int, private val bottom: Int, private val left: Int , private val right : Int,private val lastRight : Int , private val size : Int) : RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A negative size sets no offsets here, so outRect keeps what the base class wrote.
        if (size >= 0){
            for (index in 0..size){
                outRect.left = if (firstStart>0 && parent.getChildPosition(view)==0){
                    firstStart
                }else{
                    left
                }

                outRect.right = if (lastRight > 0 && parent.getChildPosition(view)== size - 1 ){
                    lastRight
                }else {
                    right
                }
                outRect.top = top
                outRect.bottom = bottom
            }
        }
    }
}
