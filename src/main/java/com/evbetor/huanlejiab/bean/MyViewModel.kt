package com.evbetor.huanlejiab.bean

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MyViewModel : ViewModel() {
    lateinit var number: MutableLiveData<Int>
        private set
    init {
        number = MutableLiveData()
        number.value = 0
    }
    fun add() {
        // A null value stays null instead of becoming 1.
        number.value = number.value?.plus(1)
    }
}
