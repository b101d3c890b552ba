/*
 * Hosts the quiz fragments inside parentLayout and starts on the game screen. onCreate stores the
 * quizId extra in the shared QuizConstants.QUIZ_ID, falling back to its current value. initScreens
 * builds both fragments once, and setScreen shows QuizGameFragment. After 1500 ms the game
 * fragment receives a fixed Answer, parsed from an inline JSON string, through revealAnswer.
 * setScreen keeps mActiveFragment in step with what is shown.
 */
package com.galridex.goqiiplay.quiz.views

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.model.Answer

class QuizParentActivity : AppCompatActivity() {
    var mActiveFragment: Fragment? = null
    var mQuizWaitingRoomFragment: QuizWaitingRoomFragment? = null
    var mQuizGameFragment: QuizGameFragment? = null

    var totalQuestions: Int=5
    var questionDuration: Int=5000
    var answerDuration: Int=10000
    var triviaDuration: Int=3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_quiz_parent)

        val intent=intent
        QuizConstants.QUIZ_ID=intent.getIntExtra("quizId", QuizConstants.QUIZ_ID)

        initScreens()

        val gson=Gson()
        val json="{\"a_n\":2,\"a_nd\":7,\"q\":\"Ideally, how much should our oil intake be per day?\",\"ans\":1,\"pts\":50,\"results\":[{\"k\":\"2 tsps\",\"v\":100},{\"k\":\"4 tsps\",\"v\":0},{\"k\":\"6 tsps\",\"v\":30},{\"k\":\"8 tsps\",\"v\":80}],\"trivia\":\"Our oil intake should be around 2 tsps a day (around 10 gm)\"}"
        val data = gson.fromJson(json, Answer::class.java)

        setScreen(mQuizGameFragment)

        // commit() in setScreen is asynchronous, so revealAnswer is deferred rather than called
        // straight after the transaction is queued.
        Handler().postDelayed({ mQuizGameFragment!!.revealAnswer(data)}, 1500)
    }

    fun initScreens(){
        mQuizWaitingRoomFragment= QuizWaitingRoomFragment()
        mQuizGameFragment= QuizGameFragment()
    }

    fun setScreen(mNewFragment: Fragment?){
        // When the new fragment has the same class simple name as the active one (ignoring case),
        // only the reference is updated and no transaction runs. Otherwise mNewFragment must be
        // non-null for the replace below.
        if (mNewFragment != null && mNewFragment.javaClass.simpleName.equals(mActiveFragment?.javaClass?.simpleName,true)){
            mActiveFragment=mNewFragment
            return
        }
        supportFragmentManager.beginTransaction().replace(R.id.parentLayout, mNewFragment!!, mNewFragment.tag).commit()
        mActiveFragment=mNewFragment
    }
}
