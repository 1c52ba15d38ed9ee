/*
 * Fragment that only sets the fmt_mypartner layout in onCreateViewLazy; newInstance attaches an
 * empty argument Bundle, and the fragment reads no arguments.
 */
package com.evbetor.huanlejiab.ui.home

import android.os.Bundle

import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseFragment

class NullFragment : BaseFragment() {

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fmt_mypartner)
    }

    companion object {
        @JvmStatic
        fun newInstance(): NullFragment {
            val args = Bundle()
            val fragment = NullFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
