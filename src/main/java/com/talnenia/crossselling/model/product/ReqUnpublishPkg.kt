/*
 * Body for unPublishPkg, carrying only the optional committed flag.
 */
package com.talnenia.crossselling.model.product

class ReqUnpublishPkg {
    var committed: Boolean? = null
}
