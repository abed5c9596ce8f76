package com.privarex.calc.base

internal enum class CalcTokenType {

    /**
     * Keep the number-like kinds first and in this order, because isNumber compares by declaration
     * order.
     */
    INT, DEC, INPUT, CONST, FUNCT,

    ADD, SUB, DIV, MUL, POW, NOT, AND, ORR,

    MORE, LESS, PAREN_L, PAREN_R

    ;

    // is this token represent a number
    fun isNumber() = this <= CONST
}
