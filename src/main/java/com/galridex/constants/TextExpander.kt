/*
 * Shortens a text view to a set number of lines and ends it with a tappable link that swaps
 * between the cut text and the full text. makeTextViewResizable waits for layout, cuts the text
 * and hands it to addLink. The span that addLink attaches calls makeTextViewResizable again with
 * the other mode on each tap. The analytics fields sit in the companion, so every view shares
 * whatever values were set last.
 */
package com.galridex.constants

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject

/**
 * Cuts a long text view to a number of lines with a "Read More" link that shows the whole text
 * (and a "Read Less" link back); the tap is reported with the analytics values set here.
 */
class TextExpander {
    companion object {
        var analyticItems: JsonObject? = null
        var analyticsName: String? = null
        var analyticsPrefix: String? = null

        fun makeTextViewResizable(textView: TextView, maxLine: Int, expandText: String, viewMore: Boolean, context: Context) {
            // The tag keeps the full text, because after the first call the view itself holds only
            // the cut version plus a link.
            if (textView.tag == null) {
                textView.tag = textView.text
            }
            // Line positions exist only after layout, so the work is posted; if there is still no
            // layout, nothing changes.
            textView.post {
                val layout = textView.layout ?: return@post
                val full = textView.tag.toString()
                if (viewMore) {
                    if (textView.lineCount <= maxLine) return@post
                    val end = layout.getLineEnd(maxLine - 1)
                    val cut = full.substring(0, maxOf(0, minOf(full.length, end) - expandText.length - 4)) + "... "
                    textView.text = addLink(cut, expandText, textView, context, false)
                } else {
                    textView.text = addLink("$full ", "Read Less", textView, context, true)
                }
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        private fun addLink(text: String, link: String, textView: TextView, context: Context, expanded: Boolean): SpannableStringBuilder {
            val builder = SpannableStringBuilder(text)
            val start = builder.length
            builder.append(link)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Setting the same params again asks for a new layout, so the view's height
                    // follows the changed text.
                    textView.layoutParams = textView.layoutParams
                    textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
                    textView.invalidate()
                    if (expanded) {
                        makeTextViewResizable(textView, 3, "Read More", true, context)
                    } else {
                        makeTextViewResizable(textView, -1, "Read Less", false, context)
                        if (!analyticsPrefix.isNullOrEmpty()) {
                            CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, analyticsName, 0, "", "", "", "", -1, 0, "", "", "ReadMore", -1, analyticItems, null)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }
    }
}
