/*
 * Small stand-alone extension helpers for HTML text, percentages, reading lines from a child
 * process or a random-access file, typed system-service lookup, package info and atomic
 * references. The only link between them is that execute starts a process and hands its output to
 * useLines, which closes the reader and destroys the process once the block returns.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicReference

fun String.fromHtmlSR(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

/**
 * Returns NaN for a zero divisor instead of letting BigDecimal.divide throw. For example, 1
 * percentageOf 3 divides to 0.3333333333333333 at 16 significant digits, times 100 gives
 * 33.33333333333333, and rounding half-up to two places gives 33.33.
 */
fun Long.percentageOf(other: Long): Double {
    if (other == 0L) {
        return Double.NaN
    }

    val dividend = BigDecimal.valueOf(this)
    val divisor = BigDecimal.valueOf(other)
    return dividend.divide(divisor, MathContext.DECIMAL64)
        .multiply(ONE_HUNDRED)
        .setScale(2, RoundingMode.HALF_UP)
        .toDouble()
}

// Reads the process output line by line, then destroys the process.
fun <T> Process.useLines(block: (Sequence<String>) -> T) =
    try {
        inputStream.bufferedReader().use {
            block(it.lineSequence())
        }
    } finally {
        destroy()
    }

@Throws(IOException::class)
fun <T> Array<String>.execute(processLines: (Sequence<String>) -> T): T {
    // Each array element is passed as one argument, with no shell splitting. The block must finish
    // with the lines before it returns, because the reader is then closed and the process
    // destroyed.
    return Runtime.getRuntime().exec(this).useLines(processLines)
}

fun <T> Context.getAndroidService(serviceName: String): T {
    @Suppress("UNCHECKED_CAST")
    return getSystemService(serviceName) as T
}

/**
 * Every new iteration seeks back to offset 0 and reads the first line right away. Because all
 * iterations share the file pointer, two iterations running at once interfere with each other.
 */
fun RandomAccessFile.lineSequence(): Sequence<String> {
    return Sequence {
        seek(0)

        object : Iterator<String> {
            var nextLine: String? = readLine()

            override fun next(): String {
                val next = nextLine
                nextLine = readLine()
                return next!!
            }

            override fun hasNext(): Boolean {
                return nextLine != null
            }
        }
    }
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.packageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

/**
 * Returns the argument rather than re-reading the reference, so a concurrent set cannot change
 * what this caller gets back.
 */
fun <T> AtomicReference<T>.setAndGet(newValue: T): T {
    this.set(newValue)
    return newValue
}

// Endless sequence that keeps yielding this value.
fun Long.toFixSequence() = generateSequence { this }

private val ONE_HUNDRED = BigDecimal.valueOf(100)
