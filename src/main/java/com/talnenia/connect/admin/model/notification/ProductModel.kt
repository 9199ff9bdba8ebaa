/*
 * A named product whose isMarked flag is mutable, so it can change after parsing.
 */
package com.talnenia.connect.admin.model.notification

data class ProductModel(val id: String? = null, val name: String? = null, var isMarked: Boolean? = null)
