/*
 * Hosts the chat bookmarks screen by passing the launching intent's extras, or null if there are
 * none, to a ChatBookmarkFragmentNew placed in the chatcontainer view. Only results for request
 * code 1212 are relayed, to the fragment found in that container; all other codes stop at the base
 * class.
 */
package com.galridex.chat.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.chat.fragment.ChatBookmarkFragmentNew

class ChatBookmarkActivityNew : AppCompatActivity() {
    val TAG = "ChatBookmarkActivityNew"
    lateinit var chatBookmarkFragment : ChatBookmarkFragmentNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_bookmark_new)
        var args: Bundle? = null
        if (intent.getExtras() != null) {
            args =intent.getExtras()

        }
        chatBookmarkFragment=ChatBookmarkFragmentNew.newInstance(args)
        supportFragmentManager.beginTransaction()
            .replace(R.id.chatcontainer, chatBookmarkFragment, TAG).commit()


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1212 -> {
                val chatFragment =
                    supportFragmentManager.findFragmentById(R.id.chatcontainer)
                if (chatFragment != null)
                    chatFragment.onActivityResult(requestCode, resultCode, data)
            }


        }
    }

    override fun onBackPressed() {
        // super is not called, so closing the screen depends entirely on the fragment's
        // onUpNavigation.
        chatBookmarkFragment?.onUpNavigation()
    }


}
