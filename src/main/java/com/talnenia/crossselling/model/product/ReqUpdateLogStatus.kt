/*
 * Body for updateLogStatus, carrying only the optional status string.
 */
package com.talnenia.crossselling.model.product

class ReqUpdateLogStatus {
    var status: String? = null
}
