/*
 * A ViewPager that decides, while a drag is in progress, whether its parent may take over the
 * touch stream. onTouchEvent records the down point and compares each move point against it.
 * Vertical drags and drags off either end item release the parent; other horizontal drags keep the
 * gesture in the pager. A stored callback receives the current item index through
 * setClickCurrentItem.
 */
package com.evbetor.huanlejiab.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var downX: Int = 0
    var downY = 0
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        super.onTouchEvent(ev)
        when(ev!!.action){
            MotionEvent.ACTION_DOWN ->{
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                var moveX = ev.x.toInt()
                var moveY = ev.y.toInt()
                Log.i("TAG","1111111")
                // Compares horizontal and vertical distance from the down point: down (100,100)
                // and move (110,160) give 10 < 60, a vertical drag, so the parent may intercept,
                // and equal distances count as horizontal. A leftward drag on the last item also
                // releases the parent, while from any earlier item the pager keeps the gesture.
                if (Math.abs(moveX - downX) < Math.abs( moveY - downY)) {
                    //上下滑动
                    // 允许父控件拦截 touch 事件
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    //左右滑动
                    if (moveX - downX < 0) {
                        //向左滑动
                        if (currentItem == adapter!!.count -1) {
                            //到最后一个了, 向左滑动
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else if (currentItem < adapter!!.count - 1) {
                            // 不是最后一个
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else if (currentItem == 0) {
                            //第一个
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else if (currentItem > 0) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else {
                        //向右滑动
                        if (currentItem == 0) {
                            //第一个
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else if (currentItem > 0) {
                            // A rightward drag keeps the gesture in the pager except on item 0,
                            // where the parent may take it.
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Away from item 0, the pager intercepts every event before its children see it.
        return if (currentItem == 0) {
            super.onInterceptTouchEvent(ev)
        }else{
            true
        }
    }

    /**
     * Stays null until setClickCruuentImg stores one, and setClickCurrentItem does nothing until
     * then.
     */
    var callBack: OnClickCallBack? = null
     fun setClickCurrentItem(){
         if (callBack != null) {
             callBack!!.imgClick(currentItem)
         }
     }
    fun setClickCruuentImg(callBack:OnClickCallBack){
        this.callBack = callBack
    }
    interface OnClickCallBack{
        fun imgClick(postion: Int)
    }

}
