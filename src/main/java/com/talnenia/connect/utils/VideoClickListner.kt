/*
 * Declares an interface with no members, usable only as a type.
 */
package com.talnenia.connect.utils

interface VideoClickListner
