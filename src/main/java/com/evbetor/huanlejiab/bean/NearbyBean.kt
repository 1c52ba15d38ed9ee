package com.evbetor.huanlejiab.bean

/**
 * 附近实体类
 */
data class NearbyBean(
    var name:String,
    var tpye:Boolean,
    var selectIco:Int,
    var unSelectIco:Int,
    var count:Int,
)
