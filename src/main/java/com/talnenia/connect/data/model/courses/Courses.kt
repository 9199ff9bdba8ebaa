/*
 * A mutable, Serializable course record. Its fields default to null, and percentage to 0, until
 * set.
 */
package com.talnenia.connect.data.model.courses

import java.io.Serializable

class Courses : Serializable {
    var id: String? = null
    var courseName: String? = null
    var desc: String? = null
    var percentage: Int = 0
    var imageUrl: String? = null
    var bgColor: String? = null
}
