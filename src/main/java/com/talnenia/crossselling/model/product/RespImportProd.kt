/*
 * Reply of importProd; data carries an id, which is null if absent.
 */
package com.talnenia.crossselling.model.product

class RespImportProd(val data: Data? = null) {
    class Data(val id: String? = null)
}
