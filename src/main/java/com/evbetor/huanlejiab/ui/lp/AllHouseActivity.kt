/*
 * Shows a horizontal row of bedroom-count tabs above a vertical list of houses for one building.
 * The launch extras pick the mode. When type is true, the houses come from a serialized group list
 * and no request is sent. Otherwise the tabs are parsed from the bedRooms string and the list is
 * loaded through postRefresh. Picking a tab stores its value in room and sends the request again,
 * and each response refills houseList in place. Tapping a house opens HouseDetailsActiviy with its
 * id.
 */
package com.evbetor.huanlejiab.ui.lp

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evbetor.huanlejiab.R
import com.evbetor.huanlejiab.base.BaseActivity
import com.evbetor.huanlejiab.bean.AllHouseBean
import com.evbetor.huanlejiab.bean.BaseBean
import com.evbetor.huanlejiab.bean.LpDetailsBean
import com.evbetor.huanlejiab.util.BigDecimalUtils
import com.evbetor.huanlejiab.util.L
import com.evbetor.huanlejiab.util.New
import com.evbetor.huanlejiab.util.X
import com.evbetor.huanlejiab.util.net.MyCallBack
import com.evbetor.huanlejiab.util.net.NetConfig

class AllHouseActivity : BaseActivity() {
    private lateinit var mHouseList: RecyclerView
    private lateinit var mHouseImgeList: RecyclerView

    private lateinit var mHouseAdapter : BaseQuickAdapter<String, BaseViewHolder>
    internal var mHouseImgeAdapter: BaseQuickAdapter<LpDetailsBean.BodyBean.HouseBean.HouseListBean, BaseViewHolder>? = null

    private  var houseClassifyList: MutableList<LpDetailsBean.BodyBean.HouseBean > = ArrayList()
    /**
     * Both adapters are built around these lists, so their contents must be changed in place
     * rather than the fields being reassigned after initView runs.
     */
    internal var houseList: MutableList<LpDetailsBean.BodyBean.HouseBean.HouseListBean> = ArrayList()
    private val bedRoomsList: MutableList<String> = ArrayList()

    private var isHouseDtils: Boolean = false
    private  var buildId = ""
    /**
     * Index of the selected tab in bedRoomsList; it starts at 0, which is the "全部" entry added
     * first in both modes.
     */
    internal var houseDefailatIndex: Int = 0

    /**
     * Sent as the bedRoom query value; an empty string means no bedroom filter.
     */
    private var room = "" //户型
    /**
     * The extras must be read and bedRoomsList filled before initView, because the adapters take
     * these lists when they are constructed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_all_house)
        isHouseDtils = intent.getBooleanExtra("type",false)
        buildId = intent.getStringExtra("buildId")!!
        val bedRooms = intent.getStringExtra("bedRooms")
        if(isHouseDtils){
            bedRoomsList.add("全部")
            // This mode expects at least one group, and only the first group's houses are listed.
            // Its only tab is "全部", which is already selected, so clicking it sends no request.
            val houselist = intent.getSerializableExtra("houseList") as MutableList<LpDetailsBean.BodyBean.HouseBean>
                houseClassifyList = houselist
                houseList = houseClassifyList[0].houseList
        }else{
            // bedRooms arrives as an array-like string, e.g. "[1,2,3]"
            if(!bedRooms.isNullOrEmpty()&&bedRooms !="[]"){
            if (bedRooms.startsWith("[")){
            if (bedRooms.endsWith("]")){
            bedRoomsList.add("全部")
            if (bedRooms.contains(",")){
                // For example, "[1,2,3]" becomes "1,2,3", and the tabs end up as "全部", "1", "2",
                // "3".
                val bedRoomsArr = bedRooms .substring(1,bedRooms!!.length-1)
                for (i in bedRoomsArr.split(",")){
                    L.e(i)
                    bedRoomsList.add(i)
                }
            }else{
                // A single value such as "[2]" has no comma, so the text between the brackets,
                // "2", becomes the only tab after "全部".
                val bedRoomsArr = bedRooms .trim().substring(1,bedRooms!!.length-1)
                 bedRoomsList.add(bedRoomsArr)
            }
        }}}
        }

        initView()
    }

    private fun initView() {
        setLeft()
        setTitle("全部户型")
        mHouseList = findViewById(R.id.house_list)
        mHouseImgeList = findViewById(R.id.house_img_list)

        initHouse()
        initHouseDetails()
        if(!isHouseDtils){
            // Only the building-backed mode loads its list here; the other mode already has its
            // houses from the intent.
            postRefresh()
        }

    }

    private fun initHouse() {
        mHouseList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mHouseAdapter = object : BaseQuickAdapter<String, BaseViewHolder>
        (R.layout.lp_all_house_item,bedRoomsList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val tvlabel = helper.getView<TextView>(R.id.tv_labe)

                // Tab values are shown as Chinese bedroom counts, so "3" shows as "三居".
                tvlabel.text = getCurrentRoom(item)
                // Selection is derived from houseDefailatIndex on every bind, so
                // notifyDataSetChanged on a click moves the highlight from the old tab to the new
                // one.
                tvlabel.isSelected = houseDefailatIndex == helper.adapterPosition
            }
        }
        mHouseAdapter.setOnItemClickListener { adapter, view, position ->
            if (houseDefailatIndex == position) {
                return@setOnItemClickListener
            }
            houseDefailatIndex = position
            mHouseAdapter.notifyDataSetChanged()
            // The "全部" tab clears the filter; any other tab sends its raw value, for example "2".
            room = if(bedRoomsList[position] == "全部")"" else bedRoomsList[position]
            postRefresh()
        }
        mHouseList.adapter = mHouseAdapter
    }

    private fun initHouseDetails() {
        mHouseImgeList.layoutManager = LinearLayoutManager(this)
        mHouseImgeAdapter = object : BaseQuickAdapter<LpDetailsBean.BodyBean.HouseBean.HouseListBean, BaseViewHolder>(R.layout.lp_house_all_img_item, houseList) {
            override fun convert(helper: BaseViewHolder, item: LpDetailsBean.BodyBean.HouseBean.HouseListBean) {
                val imgFwzs = item.imageUrl
                if (!imgFwzs.isNullOrEmpty()) {
                    // imageUrl may be an array-like string; only the first image is shown
                    var imgUrl = item.imageUrl
                    // Quotes are stripped first, so ["a.jpg","b.jpg"] becomes [a.jpg,b.jpg] and
                    // then yields "a.jpg" as the first element.
                    if(imgUrl!!.contains("\"")){
                        imgUrl = imgUrl.replace("\"","")
                    }
                    if (imgUrl != "[]"&& imgUrl!!.startsWith("[")&& imgUrl.endsWith("]")) {
                        if (imgUrl.contains(",")) {
                            val imgUrlArr = imgUrl.trim().substring(1, imgUrl.length-1)
                            val imgArr = imgUrlArr.split(",")
                            X.setImg(context,helper.getView(R.id.img_view),imgArr[0])
                        } else {
                            val imgUrlArr = imgUrl.trim().substring(1, imgUrl.length-1)
                           X.setImg(context,helper.getView(R.id.img_view),imgUrlArr)
                        }
                    }else{
                        // A value without surrounding brackets is used as a single image path
                        // after trimming.
                        X.setImg(context,helper.getView(R.id.img_view),imgUrl!!.trim())
                    }
                }
                val tvbottomprice = helper.getView<TextView>(R.id.tv_fxkd)
                // Status values other than 1, 2 and 3 leave img_state as it is.
                when (item.sellStatus) {
                    1 -> helper.setImageResource(R.id.img_state, R.drawable.ic_ykp)
                    2 -> helper.setImageResource(R.id.img_state, R.drawable.ic_wkp)
                    3 -> helper.setImageResource(R.id.img_state, R.drawable.ic_sqs)
                }
                tvbottomprice.text = when {
                    !(item.rabatePrice).isNullOrEmpty() -> "约" + item.rabatePrice + "元/套"
                    else -> "暂无"
                }
                // The rebate price line is hidden when the houses came from the intent.
                tvbottomprice.visibility = if (isHouseDtils) View.GONE else View.VISIBLE

                // For example, houseType "A", bedroom 3, room 2 and toilet "2" give "A户型3室2厅2卫". A
                // missing houseType or toilet drops only its own part.
                helper.setText(R.id.tv_house_type, when {
                    !(item.houseType).isNullOrEmpty() -> item.houseType + "户型"
                    else -> ""
                } + item.bedroom + "室" + item.room + "厅" + when {
                    !(item.toilet).isNullOrEmpty() -> item.toilet + "卫"
                    else -> ""
                })

                helper.setText(R.id.tv_jzmj, "建面" + BigDecimalUtils.doubleToString(
                        item.buildArea)+"㎡")
                helper.setText(R.id.tv_price, when {
                    // The total is divided by 10000 to show units of ten thousand yuan, so
                    // "1250000" shows as roughly "约125万/套".
                    !(item.priceTotal).isNullOrEmpty() -> "约"+ BigDecimalUtils.doubleToString(BigDecimalUtils.divideRounding(item.priceTotal, "10000")) + "万/套"
                    else -> ""
                })



            }
        }

        mHouseImgeAdapter!!.setOnItemClickListener { adapter, view, position ->
            val id = houseList[position].id
            // Houses without an id are not clickable.
            if (TextUtils.isEmpty(id))return@setOnItemClickListener
            val intent = Intent(this, HouseDetailsActiviy::class.java)
            intent.putExtra("id", houseList[position].id)
            startActivity(intent)

        }
        mHouseImgeList.adapter = mHouseImgeAdapter
        }




    /**
     * Maps "1" to "10" to the Chinese room labels. Any other value, including "全部" itself, falls
     * back to "全部".
     */
    internal fun getCurrentRoom(room: String): String {
        var rooms = ""
        L.e("----$room------")
        when (room) {
            "1" -> rooms = "一居"
            "2" -> rooms = "二居"
            "3" -> rooms = "三居"
            "4" -> rooms = "四居"
            "5" -> rooms = "五居"
            "6" -> rooms = "六居"
            "7" -> rooms = "七居"
            "8" -> rooms = "八居"
            "9" -> rooms = "九居"
            "10" -> rooms = "十居"
            else -> rooms = "全部"
        }
        return rooms
    }
    /**
     * Sends the building id plus the current room filter, and replaces the listed houses with the
     * response body.
     */
    private fun postRefresh() {
        val hashMap = HashMap<String, String>()
        hashMap["buildId"] = buildId
        hashMap["bedRoom"] = room
        X.get(NetConfig.FIND_SELECT_HOUSE,hashMap,object :MyCallBack<String>(this){
            override fun onResponse(result: String) {
                val baseBean = New.parse(result,AllHouseBean::class.java)
                if (baseBean!=null){
                    // The list is cleared and refilled rather than replaced, because
                    // mHouseImgeAdapter holds this same list object.
                    if(houseList.isNotEmpty())  houseList.clear()
                    houseList.addAll(baseBean.body)
                    mHouseImgeAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onErrorResponse(result: String) {
                // The error body is parsed as a BaseBean, and its errorMsg is shown as a failure
                // toast.
                val baseBean = New.parse(result,BaseBean::class.java)
                showFailToast(baseBean!!.errorMsg)
            }

        })

    }
}
