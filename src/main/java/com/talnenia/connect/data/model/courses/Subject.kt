/*
 * A subject with a required name and optional id, logo and background colour.
 */
package com.talnenia.connect.data.model.courses

class Subject(val id: String?, val name: String, val logo: String?, val bgColor: String?)
