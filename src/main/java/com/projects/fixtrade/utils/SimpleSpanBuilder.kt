/*
 * Builds styled text by appending pieces and recording each piece's start offset, then applies all
 * styles at once. plus appends the text and stores a copy of the Span positioned at the current
 * length. build wraps the accumulated text in a SpannableStringBuilder and lets each stored Span
 * mark its own range.
 */
package com.projects.fixtrade.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

class SimpleSpanBuilder {
    private val spanSections: MutableList<Span>
    private val stringBuilder: StringBuilder

    constructor() {
        this.spanSections = ArrayList()
        this.stringBuilder = StringBuilder()
    }

    constructor(text: String, vararg styles: CharacterStyle) : this() {
        plus(Span(text, *styles))
    }

    operator fun plus(span: Span): SimpleSpanBuilder {
        // Example: with "Hi " already held (length 3), adding Span("there", bold) records start 3,
        // and build later bolds 3 to 8.
        spanSections.add(span.setIndex(stringBuilder.length))
        stringBuilder.append(span.text)
        return this
    }

    fun build(): SpannableStringBuilder {
        val spanStringBuilder = SpannableStringBuilder(stringBuilder.toString())
        for (span in spanSections) {
            span.apply(spanStringBuilder)
        }
        return spanStringBuilder
    }

    /**
     * Returns the plain text without any styles.
     */
    override fun toString(): String {
        return stringBuilder.toString()
    }

    class Span {
        /**
         * Stays 0 until setIndex makes a positioned copy.
         */
        private var startIndex: Int = 0
        internal var text: String = ""
        private var styles: Array<out CharacterStyle> = arrayOf()

        constructor(startIndex: Int, text: String, vararg styles: CharacterStyle) {
            this.startIndex = startIndex
            this.text = text
            this.styles = styles
        }

        constructor(text: String, vararg styles: CharacterStyle) {
            this.startIndex = 0
            this.text = text
            this.styles = styles
        }

        internal fun setIndex(index: Int): Span {
            // Copies instead of mutating, so the caller's Span keeps offset 0 and can be passed to
            // plus again.
            return Span(index, text, *styles)
        }

        internal fun apply(spanStringBuilder: SpannableStringBuilder?) {
            if (spanStringBuilder == null) return
            for (style in styles)
                // Text inserted at the start of the range takes the style, but text inserted at
                // its end does not. Reusing one style object across spans moves it to the last
                // range set.
                spanStringBuilder.setSpan(style, startIndex, startIndex + text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
