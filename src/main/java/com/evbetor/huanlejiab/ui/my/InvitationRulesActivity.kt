/*
 * Shows the act_invitation_rules layout under a fixed title, with setLeft called after setTitle.
 */
package com.evbetor.huanlejiab.ui.my

import android.os.Bundle
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity

class InvitationRulesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_invitation_rules)
        setTitle("平台邀请客户规则")
        setLeft()
    }
}
