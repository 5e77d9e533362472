/*
 * Loads every joke from a raw text resource into the static jokes array and jokes_al list, which
 * JokesAdapter and JokesDisplay read. It then shows the jokes in a list under an ad banner. Both
 * structures are rebuilt on each onCreate.
 */
package com.symevia.santabanta;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class JokesList extends Activity {
	
	public static ArrayList<String> jokes_al;
	ListView listview;
	public static String jokes[];
	String res;
	String line;
	
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
	        AdView mAdmView = (AdView) findViewById(R.id.adView);
	   	 AdRequest req = new AdRequest();
	   	 mAdmView.loadAd(req);
	   	 jokes_al = new ArrayList<String>();
	   	 listview = (ListView)findViewById(R.id.listview);
	   	
	   	 try{
	   		 InputStream in = this.getResources().openRawResource(R.raw.santabanta);
	   		 if ( in != null )
	   		  {
	   		   InputStreamReader input = new InputStreamReader( in );
	   		   BufferedReader buffreader = new BufferedReader( input );
	   		  
	   		   res = "";
	   		   // readLine drops line breaks, so lines are joined directly. For example, the lines
	   		   // "x@y" and "@@z" give "x@y@@z", which splits into "x@y" and "z"; single "@" marks
	   		   // survive as line breaks within a joke.
	   		   while (( line = buffreader.readLine()) != null ) 
	   		   {            
	   		    res += line;
	   		   }
	   		  in.close();
	   		  }

	   		 }
	   		 catch ( Exception e ) 
	   		 {}
	   	// "@@" separates the jokes in the raw file
	   	jokes=res.split("@@");
	   	for(int i=0;i<jokes.length;i++)
	   	{
	   		jokes_al.add(jokes[i]);
	   	}
	   	JokesAdapter jka = new JokesAdapter(this, jokes_al);
	   	 listview.setAdapter(jka);
	   	 	   
	    }
	
	
	@Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Called on every resume, not only after the first creation.
    	AppRater.app_launched(this);
    	
    	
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
			// Returns true for every item, including ones the switch does not match.
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Developer")));
			break;
		default:
			break;
		}
		return true;
}
}
