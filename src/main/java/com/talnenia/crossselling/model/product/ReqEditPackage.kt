/*
 * Body for editPackage: a new title and payable cost, both required.
 */
package com.talnenia.crossselling.model.product

class ReqEditPackage(val title: String, val payable_cost: Double)
