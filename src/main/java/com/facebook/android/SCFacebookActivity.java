/*
 * Posts a message with an attachment to the user's Facebook wall and then closes itself. onCreate
 * restores a saved access token, reads the message and offer details from the launching intent,
 * and calls share, which either posts at once through the stream.publish dialog or first runs the
 * login dialog. Both dialog listeners use the activity's Facebook object and messageToPost. Every
 * outcome of a wall post, and every failed or cancelled login, ends in finish. The intent extras
 * must be read before share runs, because postToWall builds its attachment from them.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.Facebook.DialogListener;

import org.json.JSONObject;

public class SCFacebookActivity extends Activity {

	Activity  myActivity;

	
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Only the publish permission is requested at login.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream"};
	/**
	 * Keys in the private preferences file named by KEY; restoreCredentials must read the same
	 * keys that saveCredentials writes.
	 */
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";
	  private Facebook facebook;
	    private String messageToPost;
	

	    /**
	     * Writes the current token and expiry synchronously and returns the commit result; it is
	     * called after a successful login so that a later launch can skip the login dialog.
	     */
	    public boolean saveCredentials(Facebook facebook) {
	    
	    	    	
	    	Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	        editor.putString(TOKEN, facebook.getAccessToken());
	        editor.putLong(EXPIRES, facebook.getAccessExpires());
	        return editor.commit();       
	    }

	    
	    /**
	     * Loads the token and expiry into the given Facebook object, using null and 0 when nothing
	     * was saved, and reports whether that makes a valid session.
	     */
	    public boolean restoreCredentials(Facebook facebook) {
	        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
	        facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	        facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
	        return facebook.isSessionValid();
	    }
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    facebook = new Facebook(APP_ID);		   
		    // Runs before share so that a saved session avoids the login dialog; share checks the
		    // session itself, so the return value is not needed here.
		    this.restoreCredentials(facebook);
		    
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);


		
		
			Intent i = getIntent();
			
			 // These three fields feed the attachment JSON built in postToWall.
			 getOn=i.getStringExtra("GetOn");
			 pName=i.getStringExtra("PartnerName");
			 OfferUrl=i.getStringExtra("OfferUrl");
		   
		    messageToPost=getIntent().getStringExtra("facebookMessage");
		  
		    
		    // The login listener posts only when the message is non-null, so with this
		    // empty-string default every successful login leads to a post.
		    if(messageToPost==null)
		    {
		    	messageToPost="";
		    }
		    
		    // Any exception while starting the dialogs closes the activity through its parent.
		    try{
		    	this.share();
		    }
		    catch (Exception e)
		    {
		    	 finishFromChild(getParent());
		    }
		    
		
		 }

	 
	 
	 	 
	 public void doNotShare(View button) {		
		
		 finish();
		
	}
	 
	 
	 /**
	  * In the login case the post is made later, by LoginDialogListener.onComplete, once the token
	  * has been saved.
	  */
	 public void share() {
		    if (!facebook.isSessionValid()) {
		        this.loginAndPostToWall();
		    }	
		    else
		    {
		    	try{
		        this.postToWall(messageToPost);
		    	}
		    	catch(Exception e)
		    	{
		    		finish();
		    	}
		    }
		}

		public void loginAndPostToWall() {
		    facebook.authorize(this, PERMISSIONS, new LoginDialogListener());
		}

		/**
		 * Opens the stream.publish dialog with the message and an attachment JSON; the result
		 * arrives in WallPostDialogListener, and each of its callbacks finishes the activity.
		 */
		public void postToWall(String message){
		    Bundle parameters = new Bundle();
		
		    parameters.putString("message", message);

			
		   
		   
		    // The name and caption are quoted into the attachment JSON; a missing extra appears
		    // as the text null.
		    parameters.putString("attachment", "{\"name\":"+JSONObject.quote(String.valueOf(pName))+",\"caption\":"+ JSONObject.quote(String.valueOf(getOn)) +",\"properties\":{\"For more details click here\":{\"text\":\"Search more about this deal\",\"href\":\""+OfferUrl+"\"}}}");
		    
		    try{
		    	 facebook.dialog(this, "stream.publish", parameters, new WallPostDialogListener());
		    }
		    catch (Exception e)
		    {
		    	 finishFromChild(getParent());
		    }
		   
		}

		private void showToast(String message) {
	   	      int duration=Toast.LENGTH_SHORT;
	   	    		  
	   	      Toast toast = Toast.makeText(getApplicationContext(), message,duration );
	 	   	     toast.show();
	   	    }
		
		
		/**
		 * Saves the new token before posting so that the next launch can restore it; failure and
		 * cancel both show a long toast and close the activity.
		 */
		public class LoginDialogListener implements DialogListener {
		    public void onComplete(Bundle values) {
		        saveCredentials(facebook);
		        if (messageToPost != null){
		            postToWall(messageToPost);
		        }
		    }

		    public void onFacebookError(FacebookError error) {
		        Toast.makeText(getApplicationContext(), "Authentication with Facebook failed!", Toast.LENGTH_LONG).show();
		        finish();
		    }
		    
		    public void onError(DialogError error) {
		        Toast.makeText(getApplicationContext(), "Authentication with Facebook failed!", Toast.LENGTH_LONG).show();
		        finish();
		    }
		    
		    public void onCancel() {
		        Toast.makeText(getApplicationContext(), "Authentication with Facebook cancelled!", Toast.LENGTH_LONG).show();
		        finish();
		    }
		}
  

		 /**
		  * A completed dialog without a post_id is reported as a cancelled post; every callback
		  * shows a short toast and then finishes.
		  */
		 class WallPostDialogListener implements DialogListener {
		    
			public void onComplete(Bundle values) {
		        final String postId = values.getString("post_id");
		        if (postId != null) {
		            showToast("Message posted to your facebook wall!");
		        } else {
		            showToast("Wall post cancelled!");
		        }
		        finish();
		    }

		    public void onFacebookError(FacebookError e) {
		        showToast("Failed to post to wall!");
		        e.printStackTrace();
		        finish();
		    }
			
		    public void onError(DialogError e) {
		    	showToast("Failed to post to wall!");
		        e.printStackTrace();
		        finish();
		    }
			
		    public void onCancel() {
		    	showToast("Wall post cancelled!");
		    	finish();
		    }

			
		}
	

	/**
	 * Back closes the activity through the parent's finishFromChild and consumes the key; other
	 * keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 finishFromChild(getParent());
	        return true;

	    }
	    return super.onKeyDown(keyCode, event);
	}

	   /**
	    * Offer details taken from the GetOn, PartnerName and OfferUrl extras; they are null until
	    * onCreate runs.
	    */
	   String getOn=null;
	   String pName=null;
	   String OfferUrl=null;
}
