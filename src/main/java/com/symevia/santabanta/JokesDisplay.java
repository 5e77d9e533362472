/*
 * Shows one joke at a time and lets the user step through the list, send the text by SMS, or post
 * it to Facebook. It takes its starting index from JokesAdapter.row_number and reads jokes from
 * JokesList.jokes_al, turning each "@" into a line break before display. The Facebook button asks
 * for confirmation when a session is valid and otherwise logs in first. After login, the listener
 * fetches and stores the user's name, then shows the same confirmation. Network calls run on
 * worker threads, and their toasts are sent back to the UI thread.
 */
package com.symevia.santabanta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.json.JSONObject;

public  class JokesDisplay extends Activity {
	
	TextView text;
	ImageView sms,fb_connect,next,prev;
	 /**
	  * Screen size in pixels, written on each onCreate; because these fields are static, every
	  * instance sees the last values written.
	  */
	 static public int height,width;
	 /**
	  * Set to true when the back key is pressed; nothing in this class resets it.
	  */
	 static public boolean from_back_button;
	 /**
	  * Index into JokesList.jokes_al of the joke on screen; the next and prev buttons move it by
	  * one.
	  */
	 int jokeposition;
	 Typeface tf;
	 public void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.jokesdisplay);
		 text = (TextView)findViewById(R.id.text);
		 next = (ImageView)findViewById(R.id.next);
		 prev = (ImageView)findViewById(R.id.prev);
		 sms = (ImageView)findViewById(R.id.right);
		 fb_connect = (ImageView)findViewById(R.id.left);
		 tf = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");
	     text.setTypeface(tf);
	     // The default preferences hold the user's name, which is saved after login and read by
	     // showAlert.
	     app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		
		

	      
		 DisplayMetrics metrics = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(metrics);
          height = metrics.heightPixels;
          width = metrics.widthPixels;
          
          
          facebook = new Facebook(APP_ID);
  	    // Loads any saved token so that the Facebook button can skip login while the session is
  	    // still valid.
  	    this.restoreCredentials(facebook);
  	  jokeposition=JokesAdapter.row_number;
		 String s=JokesList.jokes_al.get(jokeposition);
		
		 // "@" separates the lines of a joke
		 if(s.contains("@"))
		 {
		 // Each piece is prefixed with a newline, so "a@b" becomes a newline, a, a newline, b; a
		 // joke without "@" gets no leading newline.
		 String[] arr=s.split("@");
		
		 s="";
		 for(int i=0;i<arr.length;i++)
		 {
			 s=s+"\n"+arr[i];
			 text.setGravity(Gravity.NO_GRAVITY);
		 }
     }
		 else{
			    text.setGravity(Gravity.NO_GRAVITY); 
		 }
     // The visibility checks below compare the formatted text, including its leading newline,
     // against fixed opening text of 17 and 28 characters, so they can match only jokes that
     // contained "@".
     text.setText(s);	
		 // Hide prev on the first joke and next on the last one
		 if(s.substring(0, 17).equals("\nSanta:oye banta "))
				  prev.setVisibility(View.GONE);
		 else
			 prev.setVisibility(View.VISIBLE);	  
		 
		 if(s.substring(0, 28).equals("\nSir: Achha Insan Wo Hi He J"))
					  next.setVisibility(View.GONE);
			 else
				 next.setVisibility(View.VISIBLE);	 
		 
		 // Requests an ad for the layout's banner each time the screen is created.
		 AdView mAdmView = (AdView) findViewById(R.id.adView);
		 AdRequest req = new AdRequest();
		 mAdmView.loadAd(req);
		 
		 
		 sms.setOnClickListener(new OnClickListener(){
			 public void onClick(View v)
			 {
				 // The sms: URI carries no number, so the messaging app opens with the joke as the
				 // body and the user picks the recipient.
				 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
				 intent.putExtra("sms_body", text.getText().toString());
				 startActivity(intent);
			 }});
		 
		 
		 // Next and prev repeat the "@" formatting from onCreate, but they compare the raw joke,
		 // with no leading newline, against their fixed opening text. The length check keeps those
		 // substring calls to jokes of at least 30 characters.
		 next.setOnClickListener(new OnClickListener(){
			 public void onClick(View v)
			 {
				 jokeposition++;
				 String s=JokesList.jokes_al.get(jokeposition);
		    	 if(s.length()>=30)
				 {
					 
				 // Moving forward onto the joke with this opening shows prev again.
				 if(s.substring(0, 17).equals("Santa Ko Beta Hua"))
					  prev.setVisibility(View.VISIBLE);
				 if(s.substring(0, 28).equals("Sir: Achha Insan Wo Hi He Jo"))
					  next.setVisibility(View.GONE);
				 else
					 next.setVisibility(View.VISIBLE);	 
				 
				 }
				
				 if(s.contains("@"))
				 {
				 String[] arr=s.split("@");
				 s="";
				 for(int i=0;i<arr.length;i++)
				 {
					 s=s+"\n"+arr[i];
					 text.setGravity(Gravity.NO_GRAVITY);
				 }
				 }
				 else
				 {
					 text.setGravity(Gravity.NO_GRAVITY);
				 }
				 text.setText(s);
			 }});
		 
		 prev.setOnClickListener(new OnClickListener(){
			 public void onClick(View v)
			 {
				 jokeposition--;
				 String s=JokesList.jokes_al.get(jokeposition);
		    	 if(s.length()>=30)
		    	{
		    		 // Moving back onto the joke with this opening shows next again, and the joke
		    		 // with the following opening hides prev.
		    		 if(s.substring(0, 30).equals("Titanic Ke Sath Santa Bhi Dub "))
		    			  next.setVisibility(View.VISIBLE);
					 if(s.substring(0, 16).equals("Santa:oye banta "))
						  prev.setVisibility(View.GONE);
					 else
						 prev.setVisibility(View.VISIBLE);	  
				 }
				 
				 if(s.contains("@"))
				 {
				 String[] arr=s.split("@");
				 s="";
				 for(int i=0;i<arr.length;i++)
				 {
					 s=s+"\n"+arr[i];
					 text.setGravity(Gravity.NO_GRAVITY);
				 }
				 }
				 else{
					 text.setGravity(Gravity.NO_GRAVITY);
				 }
				 text.setText(s);
			 }});
		 
		 
		 
		 // The displayed text is already formatted, so the post keeps its line breaks.
		 fb_connect.setOnClickListener(new OnClickListener(){
			 public void onClick(View arg0) {
		    		messageToPost = text.getText().toString();
		    	    if (facebook.isSessionValid()) {
		                   showAlert();
		               
		            } else {
		            
		                loginAndPostToWall();
		            }
		    	    
		    	    	
		    }});
		 
		 
		 
	 }
	 
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Records the back press and still passes the key on, so the activity closes as usual.
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				from_back_button=true;
			}
			return super.onKeyDown(keyCode, event);
		}
			
			
	
		
		
		//Facebook Connect Codes
		
		  private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
		    private static final String[] PERMISSIONS = new String[] {"publish_stream"};
		    private static final String TOKEN = "access_token";
		    private static final String EXPIRES = "expires_in";
		    private static final String KEY = "facebook-credentials";
		    /**
		     * Used by the buttons, the dialogs and the worker threads; messageToPost holds the
		     * text to post until share runs or the user answers No.
		     */
		    private Facebook facebook;
		    private String messageToPost;
		    /**
		     * Static, so the last greeting name is shared by all instances.
		     */
		    public static String name;
		    SharedPreferences app_preferences;

		    /**
		     * Writes the token and expiry synchronously, under the same keys that
		     * restoreCredentials reads; it is called after each successful login.
		     */
		    public boolean saveCredentials(Facebook facebook) {
		        Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		        editor.putString(TOKEN, facebook.getAccessToken());
		        editor.putLong(EXPIRES, facebook.getAccessExpires());
		        return editor.commit();
		    }

		    /**
		     * Uses null and 0 when nothing was saved, which leaves the session invalid.
		     */
		    public boolean restoreCredentials(Facebook facebook) {
		        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		        return facebook.isSessionValid();
		    }

		  
		   
		    /**
		     * Posts at once when the session is valid and otherwise logs in; after login, the
		     * confirmation dialog appears again before anything is posted.
		     */
		    public void share() {
		        if (!facebook.isSessionValid()) {
		            this.loginAndPostToWall();
		        } else {
		            this.postToWall(messageToPost);
		        }
		    }

		    public void loginAndPostToWall() {
		        // The FORCE_DIALOG_AUTH flag selects the dialog login.
		        facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH ,new LoginDialogListener());
		    }

		    public void postToWall(String message){
		        Bundle parameters = new Bundle();
		        // The post carries the message and a fixed description.
		        parameters.putString("message", message);
		        
		    	
		       parameters.putString("description", "topic share");
		      
		       
		      
		        // The requests go over the network, which Android refuses on the main thread.
		        new Thread(new Runnable() {
		        public void run() {
		        try {
		        facebook.request("me");
		        // A null, empty or "false" response is reported as blank, and any other text
		        // counts as posted; exceptions, including network failures, become a failure
		        // toast.
		        String response = facebook.request("me/feed", parameters,"POST");
		        Log.d("Tests", "got response: " + response);
		        if (response == null || response.equals("") || response.equals("false")) {
		            showToast("Blank response.");
		        }
		        else {
		            showToast("Joke posted to your Facebook wall");
		        }
		        } catch (Exception e) {
		        	showToast("Failed to post to wall");
		        e.printStackTrace();
		        }
		        }
		        }).start();

		    }

		   
		    /**
		     * Wraps the toast in runOnUiThread so that the worker threads in postToWall and the
		     * login listener can call it.
		     */
		    private void showToast(final String message) {
		   	    runOnUiThread(new Runnable() {
		   	    public void run() {
		   	      int duration=Toast.LENGTH_SHORT;
		   	      Toast toast = Toast.makeText(getApplicationContext(), message,duration );
		 	   	     toast.show();
		   	    }
		   	    });
		   	    }

		    public void showAlert()
		    {
		    	// Before any login has stored a name, the default is empty and the greeting reads
		    	// "Hi ,".
		    	name = app_preferences.getString("name", "");
		    	AlertDialog.Builder alertdialog =new AlertDialog.Builder(this);
				
				alertdialog.setMessage("Hi "+name+",\nDo you want to share this joke on your Facebook wall ?").setCancelable(false).setIcon(R.drawable.icon)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
			
					// Yes calls share, which logs in again if the session has lapsed since the
					// dialog opened.
					public void onClick(DialogInterface dialog, int id) {
						 share();
						
					} 
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// No discards the pending message; the next tap on the Facebook button
						// sets it again.
						dialog.cancel();
						messageToPost="";
						
					}
					
				});
				
				AlertDialog alert = alertdialog.create();
				alert.setTitle("Punjabi Jokes");	
				alert.show();
				
				
		    	
		    }
		    
		    
		    /**
		     * On success it saves the credentials, then on a worker thread reads the profile,
		     * shows a thank-you toast, stores "first last" as the name, and finally shows the
		     * confirmation dialog. Failure and cancel only show a toast, and the activity stays
		     * open.
		     */
		    class LoginDialogListener implements DialogListener {
		        public void onComplete(Bundle values) {
		            saveCredentials(facebook);
		            // The name is fetched off the main thread, where Android refuses network calls.
		            new Thread(new Runnable() {
		            public void run() {
		            try {
		    			JSONObject json = Util.parseJson(facebook.request("me"));
		    			// getString throws when a field is missing, so a profile without id,
		    			// first_name or last_name skips the toast and the stored name, but the
		    			// dialog below still appears.
		    			json.getString("id");
		    			final String first_name = json.getString("first_name");
		    			final String last_name = json.getString("last_name");
		    			runOnUiThread(new Runnable() {
		    			public void run() {
		    			Toast.makeText(getApplicationContext(),"Thank You "+first_name+" "+last_name+" for Logging In", Toast.LENGTH_LONG).show();
		    			}
		    			});
		    			Editor editor = app_preferences.edit();
		    			editor.putString("name", first_name+" "+last_name);
		    			editor.commit();
		    		} catch (FacebookError e) {
		    			e.printStackTrace();
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		            // Reached whether or not the profile request succeeded.
		            runOnUiThread(new Runnable() {
		            public void run() {
		            // The screen may have closed while the name was fetched.
		            if (!isFinishing())
		            showAlert();
		            }
		            });
		            }
		            }).start();
		        }

		        public void onFacebookError(FacebookError error) {
		            showToast("Authentication with Facebook failed");
		        }
		        public void onError(DialogError error) {
		            showToast("Authentication with Facebook failed");
		        }
		        public void onCancel() {
		            showToast("Authentication with Facebook cancelled");
		        }
		    }
		    
		    @Override
			public boolean onCreateOptionsMenu(Menu menu) {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu, menu);
				return true;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.menuitem:
					// Opens a market search for the publisher's apps; the method returns true for
					// every item, including ones the switch does not match.
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Developer")));
					break;
				default:
					break;
				}
				return true;
		}		
}
