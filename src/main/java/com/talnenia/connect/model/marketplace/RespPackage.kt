/*
 * Package reply; a Data built without arguments gets an empty Summary.
 */
package com.talnenia.connect.model.marketplace

class RespPackage(val data: Data? = null) {
    class Data(val summary: Summary = Summary())
}
