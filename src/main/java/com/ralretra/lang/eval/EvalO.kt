/*
 * Gives an evaluator's result through eval, typed T.
 */
package com.ralretra.lang.eval

interface EvalO<T> {

    fun eval(): T

}
