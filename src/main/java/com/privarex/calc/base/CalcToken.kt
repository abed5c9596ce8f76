/*
 * Pairs a token's normalized text with its category.
 */
package com.privarex.calc.base

internal data class CalcToken(val data: String, val type: CalcTokenType)
