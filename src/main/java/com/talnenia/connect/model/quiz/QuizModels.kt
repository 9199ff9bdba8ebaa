package com.talnenia.connect.model.quiz

data class DataItem(val id: String? = null)

data class AnswersType(var answered: Boolean = false)

data class OptionsItem(val id: String? = null, val value: String? = null)
