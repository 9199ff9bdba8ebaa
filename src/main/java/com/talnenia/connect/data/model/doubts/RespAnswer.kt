/*
 * Reply to posting a doubt answer, carrying only an optional message.
 */
package com.talnenia.connect.data.model.doubts

class RespAnswer(val message: String?)
