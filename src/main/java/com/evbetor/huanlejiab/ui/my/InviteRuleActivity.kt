/*
 * Shows the act_invite_rule layout under a fixed title, calling setLeft before setTitle.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity

class InviteRuleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_invite_rule)
        setLeft()
        setTitle("平台邀请客户规则")
    }
}
