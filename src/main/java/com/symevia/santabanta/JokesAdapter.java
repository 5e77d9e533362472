/*
 * Shows each joke as a row in the comic font with every "@" removed. On a tap, it records which
 * joke was chosen in the static row_number and then opens JokesDisplay, which reads that index.
 */
package com.symevia.santabanta;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JokesAdapter extends ArrayAdapter<String>
{
	private final Activity context;
	/**
	 * Static so that JokesDisplay can read the chosen index once it starts.
	 */
	public static int row_number;
	Typeface tf;
	ArrayList<String> jokes_list;
	public JokesAdapter(Activity context,ArrayList<String> description)
	{
		super(context, R.layout.jokesrow, description);
		this.context = context;
		jokes_list = description;
		 tf = Typeface.createFromAsset(context.getAssets(), "fonts/comic.ttf");
	}
	
	@Override
	public View getView(int position,View view,ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.jokesrow, null,true);
		final TextView jokestext = (TextView)rowView.findViewById(R.id.text);
		jokestext.setTypeface(tf);
        String s=jokes_list.get(position).replace("@", "");
        jokestext.setText(s);
		
		 rowView.setOnClickListener(new OnClickListener(){

	    			public void onClick(View v) {
					
	    				// Finds the index by comparing the shown text with each entry of
	    				// JokesList.jokes after its "@" marks are removed; for example, "a@b" is
	    				// shown as "ab" and matches. Every match starts a JokesDisplay, and
	    				// row_number keeps the last match.
	    				for(int i =0;i<JokesList.jokes.length;i++)
	    	    		{
	    					if(JokesList.jokes[i].replace("@", "").equals(jokestext.getText().toString()))
	    					{
	    						row_number=i;
	    						context.startActivity(new Intent(context,JokesDisplay.class));
	    					}
	    	    		}
	    		}});
		return rowView;
		
	}

}
