/*
 * Reply of calculatePricing, holding one numeric value that may be null.
 */
package com.talnenia.crossselling.model.product

class RespCalculation(val value: Double? = null)
