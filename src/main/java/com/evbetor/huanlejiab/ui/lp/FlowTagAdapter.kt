/*
 * Turns a list of label-select beans into tag views for a FlowLayout, with one item_custom_sx_labe
 * TextView per entry showing that entry's labelSelectName.
 */
package com.evbetor.huanlejiab.ui.lp

import android.view.View
import android.widget.TextView
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.bean.LablesBean
import com.evbetor.huanlejiab.util.U
import com.evbetor.huanlejiab.view.flowlayout.FlowLayout
import com.evbetor.huanlejiab.view.flowlayout.TagAdapter

class FlowTagAdapter(list: List<LablesBean.BodyBean.LabelSelectsBean>) : TagAdapter<LablesBean.BodyBean.LabelSelectsBean>(list) {

    /**
     * Builds a new view on every call, and the shown text depends only on t.
     */
    override fun getView(parent: FlowLayout, position: Int, t: LablesBean.BodyBean.LabelSelectsBean): View {
        // The view returned for item_custom_sx_labe must be a TextView, or this cast throws
        // ClassCastException.
        val view: TextView = U.getView(
            R.layout.item_custom_sx_labe,
            parent
        ) as TextView
        // Only the text is set here, so styling comes from the layout.
        view.text = t.labelSelectName

        return view
    }
}
