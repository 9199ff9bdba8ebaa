/*
 * Body for importProd: the package id plus optional name and pricing updates.
 */
package com.talnenia.crossselling.model.product

class ReqImportProd {
    var packageId: String? = null
    var updates: Updates? = null
}

class Updates {
    var name: String? = null
    var pricing: Double? = null
}
