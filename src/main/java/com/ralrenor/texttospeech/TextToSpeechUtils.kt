/*
 * Wraps the platform TextToSpeech engine so messages can be spoken. Construction creates the
 * engine with this object as its init listener. onInit then sets the US locale, picks a voice from
 * a stored preference, tells the optional TextToSpeechcall listener the outcome and records it in
 * the shared speechEnable flag. speakNow, stopSpeech, shutDown and destroy all act on that one
 * engine instance.
 */
package com.ralrenor.texttospeech

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import com.galridex.constants.CommonMethods
import java.util.Locale

class TextToSpeechUtils(context: Context, listener: TextToSpeechcall) : TextToSpeech.OnInitListener {
    companion object {
        /**
         * This flag is static and shared by all instances, so the latest onInit outcome wins. It
         * is cleared when the language is missing or unsupported, even though it was set true just
         * before the check.
         */
        @kotlin.jvm.JvmField
        var speechEnable = false
    }

    private var tts: TextToSpeech? = null
    private val context: Context
    private val listener: TextToSpeechcall?
    val tTS: TextToSpeech?
        get() = tts

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            speechEnable = true
            val result: Int = tts!!.setLanguage(Locale.US)

            val voicePreference = CommonMethods.getPreferences(
                context,
                "auto_pause_activity_msle_enable",
                0
            ) as Boolean
            // Uses the voice matching the preference if the engine lists it; otherwise the
            // engine's default voice stays.
            run {
                if (voicePreference) {
                    for (vo in tts!!.voices) {
                        if (vo.name == "en-us-x-iom-local") {
                            tts!!.voice = vo
                            break
                        }
                    }
                } else {
                    for (vo in tts!!.voices) {
                        if (vo.name == "en-au-x-auc-local") {
                            tts!!.voice = vo
                            break
                        }
                    }
                }
            }
            // A missing or unsupported language is reported to the listener as ERROR rather than
            // the SUCCESS status that onInit received.
            if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED
            ) {
                Log.e("TTS", "The Language is not supported!")
                if (listener != null) listener!!.onInitialization(TextToSpeech.ERROR)
                speechEnable = false
            } else {
                if (listener != null) listener!!.onInitialization(status)
                speechEnable = true
                Log.i("TTS", "Language Supported.")
            }
            if (tts != null) {
                tts!!.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) {
                        Log.i("TextToSpeech", "On Start")
                    }

                    override fun onDone(utteranceId: String) {
                        Log.i("TextToSpeech", "On Done")
                    }

                    override fun onError(utteranceId: String) {
                        Log.i("TextToSpeech", "On Error")
                    }
                })
            }
        } else {
            if (listener != null) listener!!.onInitialization(status)
            speechEnable = false
        }
    }

    fun speakNow(message: String, mode: Int) {
        // Queues the message with the given mode and no extra parameters; it does not check
        // speechEnable.
        tts!!.speak(message, mode, null)
    }

    fun shutDown() {
        if (tts != null) {
            // Stops current speech before releasing the engine; the engine cannot speak after
            // shutdown.
            tts!!.stop()
            tts!!.shutdown()
        }
    }

    fun stopSpeech() {
        try {
            if (tTS != null) {
                if (tts != null) tts!!.stop()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Releases the engine like shutDown, but does not stop speech first and swallows any
     * exception.
     */
    fun destroy() {
        try {
            if (tTS != null) {
                if (tts != null) tts!!.shutdown()
            }
        } catch (e: Exception) {
        }
    }

    interface TextToSpeechcall {
        fun onInitialization(status: Int)
    }

    init {
        this.context = context
        this.listener = listener
        // The engine calls onInit on this object after it binds, so speechEnable stays false until
        // then.
        tts = TextToSpeech(context, this, "com.google.android.tts")
    }
}
