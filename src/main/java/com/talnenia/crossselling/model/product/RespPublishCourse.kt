/*
 * Empty reply type for publishCourse; no body fields are read.
 */
package com.talnenia.crossselling.model.product

class RespPublishCourse
