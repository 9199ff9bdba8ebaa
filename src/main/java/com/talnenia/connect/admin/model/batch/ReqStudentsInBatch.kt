/*
 * Request body naming the batch whose students are fetched; batchId cannot be null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqStudentsInBatch(val batchId: String)
