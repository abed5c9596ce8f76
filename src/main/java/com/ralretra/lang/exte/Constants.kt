/*
 * Character constants for the newline and carriage return characters.
 */
package com.ralretra.lang.exte

const val NL = '\n' // newLine
const val CR = '\r'
