/*
 * Shows one anchor member: the title from the nickname, the total treasure and a list of two
 * clickable entries. createIntent stores the member under the "info" extra, and onCreate reads it
 * back through loadMemberFromIntent before anything else uses anchorMember. The first entry opens
 * IncomeActivity with a liveshow gift-list route carrying the anchor id, and the second opens
 * SettlementRecordsActivity with the anchor id as an extra.
 */
package com.velreren.game.live.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velreren.data.result.live.AnchorMember
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActionbarActivity

import java.text.DecimalFormat

class AnchorMemberActivity : BaseActionbarActivity() {

    companion object {
        @JvmStatic
        fun createIntent(ctx: Context, member: AnchorMember) = Intent(ctx, AnchorMemberActivity::class.java).apply {
            putExtra("info", member)
        }
    }

    private var adapter: AnchorMemberAdapter? = null
    private var anchorMember: AnchorMember? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_member)
        // Must run before the lines below, which dereference anchorMember with !!; a missing extra
        // makes the non-null cast throw here.
        loadMemberFromIntent()
        setTitle(anchorMember!!.nickName)
        setupList()
        val treasureView = findViewById<TextView>(R.id.text_view_total_treasure)
        // The '#.##' pattern keeps at most two decimals and drops trailing zeros: 3.456 shows as
        // 3.46 and 7.0 as 7.
        val df = DecimalFormat("#.##")
        treasureView.text = df.format(anchorMember!!.treasure)
    }

    private fun openIncome() {
        val intent = Intent().apply {
            setClass(this@AnchorMemberActivity, IncomeActivity::class.java)
            // anchorId is read with ?., so a null member would put the text null into the route.
            putExtra("income_route_url", "liveshow://giftlist?anchorId=${anchorMember?.anchorId}")
        }
        startActivity(intent)
    }

    private fun loadMemberFromIntent() {
        val member = intent.getSerializableExtra("info") as AnchorMember
        anchorMember = member
    }

    private fun setupList() {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        // Entries are added in order, so income comes first and settlement records second.
        val adapter = AnchorMemberAdapter(this)
        this.adapter = adapter
        adapter.addItem(MemberItem(this, 2131493330, View.OnClickListener { openIncome() }))
        adapter.addItem(MemberItem(this, 2131492956, View.OnClickListener {
            Intent(this, SettlementRecordsActivity::class.java).apply {
                putExtra("anchor_id", anchorMember!!.anchorId)
                startActivity(this)
            }
        }))

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
    }

}
