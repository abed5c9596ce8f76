/*
 * Runs one calculator program, given as a string or as the first input line, and writes its result
 * out.
 */
package com.privarex.calc

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

object CalcApp
{

    @JvmStatic
    fun main(args: Array<String>)
    {
        val reader = System.`in`.bufferedReader()
        // The same buffered reader is passed on, so the program's inputs come from the lines after
        // the source line.
        exec(reader.readLine(), reader, System.out.writer())
    }

    fun exec(input: String): String
    {
        val out = StringWriter()

        exec(input, System.`in`.reader(), out)

        return "$out"
    }

    fun exec(input: String, reader: Reader, writer: Writer)
    {
        CalcLang(input, reader, writer).exec()
    }

}
