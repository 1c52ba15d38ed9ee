/*
 * Shows picked image paths as thumbnails and adds an "add" cell while fewer than two images exist.
 * Tapping a thumbnail's delete view removes that path from the shared imglist and rebinds
 * everything. Click callbacks come from setOnItemClickLitener and are attached only to holders
 * bound after it is called.
 */
package com.evbetor.huanlejiab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.util.X

class UpdateReportStateAdapter(var mContext: Context, var imglist: ArrayList<String>) : RecyclerView.Adapter<UpdateReportStateAdapter.MyViewHolder>() {

    private var mOnItemClickLitener: OnItemClickLitener? = null

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var images_pic: ImageView = itemView.findViewById(R.id.iv_img)
        var imgeDelete: TextView = itemView.findViewById(R.id.imge_delete)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val layout = LayoutInflater.from(mContext).inflate(R.layout.itme_add_pic_update, parent, false)
        return MyViewHolder(layout)
    }

    // 不足两张时多出一项用作添加按钮
    override fun getItemCount(): Int {
        // The extra add cell appears only below two images. Sizes 0, 1 and 2 give counts 1, 2 and
        // 2, so with two images there is no add cell.
        return if (imglist.size < 2) imglist.size + 1 else imglist.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The position just past the last path is the add cell.
        if (position == imglist.size) {
            holder.imgeDelete.visibility = View.GONE
            X.setLocalImg(mContext, holder.images_pic, R.drawable.ic_img_update)
            if (position == 2) {
                holder.images_pic.setAnimation(null)
                holder.images_pic.visibility = View.GONE
            }
        } else {
            holder.imgeDelete.visibility = View.VISIBLE
            X.setRadiusImg(mContext, holder.images_pic, imglist[position])
            holder.imgeDelete.setOnClickListener {
                // Removes by the position captured at bind time. notifyDataSetChanged rebinds all
                // rows, so every captured position is refreshed to match the shorter list.
                imglist.removeAt(position)
                notifyDataSetChanged()
            }
        }
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener { mOnItemClickLitener!!.onItemClick(holder.itemView, position) }
            // Returning false leaves the long press unconsumed.
            holder.itemView.setOnLongClickListener { mOnItemClickLitener!!.onItemLongClick(holder.itemView, position)
                false
            }
        }
    }


    fun setOnItemClickLitener(mOnItemClickLitener: OnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener
    }

    /**
     * Receives the clicked view and its adapter position, including the add cell's position.
     */
    interface OnItemClickLitener {
        fun onItemClick(view: View?, position: Int)
        fun onItemLongClick(view: View?, position: Int)
    }
}
