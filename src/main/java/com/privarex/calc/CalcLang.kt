package com.privarex.calc

import com.ralretra.lang.Lang
import com.privarex.calc.comp.CalcLexer
import com.privarex.calc.comp.CalcParser
import com.privarex.calc.expr.CalcExpr
import com.privarex.calc.expr.CalcRoute

import java.io.Reader
import java.io.StringReader
import java.io.Writer
import java.util.Scanner

class CalcLang(private val input: String, override val pull: Reader, override val push: Writer) : Lang()
{

    private val route = CalcRoute(CalcExpr.CalcStartExpr)

    // One Scanner for all named inputs, so each takes exactly the next line of pull.
    internal val lines = Scanner(pull)

    override fun exec()
    {
        val lexer = CalcLexer(StringReader(input))
        val parser = CalcParser(lexer.eval(), route)


        // Parsing fills route, which must happen before route is evaluated onto the stack.
        parser.eval()

        route.eval(this, stack)


        // an empty stack yields Unit as the result
        val result = try { stack.pull() } catch (ex: Exception) { Unit }

        push.write(result.toString())
        // Flush so buffered output reaches the writer before exec returns.
        push.flush()
    }

}
