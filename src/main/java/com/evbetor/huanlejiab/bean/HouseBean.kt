package com.evbetor.huanlejiab.bean

/**
 * Room and count are both kept as text; count is not parsed here.
 */
data class HouseBean(
    var room:String,
    var count:String,
)
