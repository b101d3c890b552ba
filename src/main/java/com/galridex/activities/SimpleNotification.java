/*
 * Presents a full-screen quick-reply screen for a chat notification. onCreate clears the
 * notification and reads the user id, coach id and message text from the intent extras, falling
 * back to zero ids if reading them throws. onResume binds the views, raises the soft keyboard and
 * shows the message each time the screen returns. onClick then sends a typed reply through a chat
 * view model, closes the screen, or hands the typed text to the full chat screen through a stored
 * preference.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannedString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.coachChat.ChatDatabaseHandler;
import com.jalnelin.GCMIntentService;
import com.galridex.chat.activities.ChatActivityNew;
import com.galridex.chat.fragment.ChatFragmentNewViewModel;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;

public class SimpleNotification extends Activity implements View.OnClickListener
{
 	public EditText edReply;
 	public String coach_name;
 	public int userId=0;
	public int coachId=0;
	public ChatDatabaseHandler chat_dbHandler;
	public String message="";
	
 @Override
public void onCreate(Bundle savedInstanceState)
{
	 
		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, since a window feature cannot be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_notification);
		
		GCMIntentService.cancelNotification(this);

	 chat_dbHandler=ChatDatabaseHandler.getInstance(getApplicationContext());

	 coach_name = CommonSharedPreferences.getCoachName(this);
     try {
         if (getIntent().getExtras() != null) {
             if (getIntent().getExtras().containsKey("userId")) {
                 userId = getIntent().getExtras().getInt("userId");
             }
             if (getIntent().getExtras().containsKey("coachId")) {
                 coachId = getIntent().getExtras().getInt("coachId");
             }
             if (getIntent().getExtras().containsKey("message")) {
                 message = getIntent().getExtras().getString("message");
             }
         }
     } catch (Exception e) {
         // Any failure reading extras resets both ids, so a later tap on the message does nothing
         // because coachId is zero; message keeps its empty default unless it was already read.
         userId = 0;
         coachId = 0;
         CommonMethods.printStackTrace(e);
     }
 
 }

 @Override
public void onResume() {
	super.onResume();


     // Views and listeners are set up here rather than in onCreate, so they are rebound and the
     // keyboard is requested again on each resume.
     showSettingsAlert();
}

 public final void showSettingsAlert() {

     edReply = (EditText) findViewById(R.id.edReply);

     edReply.setFocusable(true);

     InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
     imm.showSoftInput(edReply, InputMethodManager.SHOW_IMPLICIT);

     ImageView btnReply = (ImageView) findViewById(R.id.btnReply);
     btnReply.setOnClickListener(this);
     ImageView btnBack = (ImageView) findViewById(R.id.imvBack);
     btnBack.setOnClickListener(this);

     TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
     txtMessage.setOnClickListener(this);
     txtMessage.setText(message);

 }

 @Override
 public void onClick(View v)
 {
  switch(v.getId())
  {
      case R.id.imvBack:
      {
          onBackPressed();
          GCMIntentService.appChatOpened = false;
          GCMIntentService.cancelNotification(this);

      }
      break;
      case R.id.btnReply:
      {

          // The check uses trimmed text but the untrimmed text is sent, so input "  hi " passes
          // and goes out as "  hi ".
          if (edReply.getText().toString().trim().length() > 0) {

              CharSequence char_seq = edReply.getText().toString();
              final SpannedString fc = new SpannedString(char_seq);

              if (CommonMethods.isNetworkAvailable(SimpleNotification.this)) {
                  CommonMethods.printLog("e", "btnReply", fc.toString());
                  // The reply is sent only when a network is available; otherwise a toast is shown
                  // and the screen still closes below, so the typed text is not kept.
                  new ChatFragmentNewViewModel(getApplication()).createMsgCard(fc.toString(), "");
              } else {
                  CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
              }


              GCMIntentService.appChatOpened = false;
              GCMIntentService.cancelNotification(this);
              onBackPressed();
              finish();
          } else {
              CommonMethods.shortToast(this, "Message cannot be empty.");
          }
      }
      break;
      case R.id.txtMessage: {
          // Opening the full chat needs a nonzero coach id from the extras; the trimmed reply is
          // saved under the typedmsg preference before the chat screen starts.
          if(coachId!=0) {
              CommonMethods.saveStringPreferences(SimpleNotification.this, "typedmsg", edReply.getText().toString().trim());
              Intent myIntent = new Intent(this, ChatActivityNew.class);
              startActivity(myIntent);
              onBackPressed();
              finish();
          }
      }
      break;
  }
 }
 
}
