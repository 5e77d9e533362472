/*
 * Shows a splash layout and moves on to the jokes list. This happens when the user taps the
 * layout, or after a three-second timer if the splash is still the front activity. Both paths
 * start JokesList with the same zoom transition.
 */
package com.symevia.santabanta;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePage extends Activity {
	LinearLayout image;
    static int counter = 0;
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.homepage);
	        image = (LinearLayout)findViewById(R.id.ll);
	        
	        // After 3 seconds, move on to the list if the splash screen is still in front
	        TimerTask timertask = new TimerTask()
	        {
	        	// Runs on the Timer's background thread. getRunningTasks(1) returns the front
	        	// task, and the class name of its top activity is compared with this class's full
	        	// name, so renaming or moving the class would stop the automatic move.
	        	public void run()
	        	{	
	        		ActivityManager activityManager =  (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        			List< RunningTaskInfo > runningTaskInfo = activityManager.getRunningTasks(1);
        			String currentactivity = runningTaskInfo.get(0).topActivity.getClassName();
        			Log.i("##########",currentactivity);
        		if(currentactivity.equals("com.symevia.santabanta.HomePage")){	
	        		Intent intent = new Intent(HomePage.this,JokesList.class);
	        		startActivity(intent);
	       	     	overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        		}
	        	}};
	        
	        // The task fires once. If a tap has already left the splash, HomePage is no longer on
	        // top and the check in run keeps the list from starting a second time.
	        Timer timer = new Timer();
	        	        timer.schedule(timertask,3000);
	        	        
	        image.setOnClickListener(new OnClickListener(){
	        	
	        	public void onClick(View arg)
	        	{
	        		Intent intent = new Intent(HomePage.this,JokesList.class);
	        		startActivity(intent);
	       	     	overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	        	}
	        });
	    }
    
    int state=1;
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	return super.onKeyDown(keyCode, event);
    }

}
