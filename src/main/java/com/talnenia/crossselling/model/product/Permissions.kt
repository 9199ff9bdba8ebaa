/*
 * Pricing flag in an imported course's settings; null when absent.
 */
package com.talnenia.crossselling.model.product

class Permissions(val pricing: Boolean? = null)
