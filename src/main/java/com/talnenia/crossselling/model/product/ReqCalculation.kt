/*
 * Body for calculatePricing: a price and a type, both optional.
 */
package com.talnenia.crossselling.model.product

class ReqCalculation {
    var price: Double? = null
    var type: String? = null
}
