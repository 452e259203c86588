/*
 * Shows an about screen whose five icons each hand control to another app. Three icons open web
 * pages through view intents, one opens the store listing for this package, and one starts a send
 * intent addressed to a support mailbox. The email and store handlers catch any exception thrown
 * while starting the activity and show a long toast instead.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class AboutActivity extends BaseActivity 
{
	ImageView imageView_pro,imageView_facebook,imageView_twitter,imageView_web,imageView_email;
	@Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
		super.onCreate(savedInstanceState);
	    // The layout must be set before the findViewById calls below, or they return null and the
	    // setOnClickListener calls throw.
	    setContentView(R.layout.activity_about);
	    
	    imageView_pro = (ImageView)findViewById(R.id.imageView_pro);
	    imageView_facebook = (ImageView)findViewById(R.id.imageView_facebook);
	    imageView_twitter = (ImageView)findViewById(R.id.imageView_twitter);
	    imageView_web = (ImageView)findViewById(R.id.imageView_web);
	    imageView_email = (ImageView)findViewById(R.id.imageView_email);
	    
	    imageView_facebook.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/SampleStreamPage")));
			}
		});
	    
	    imageView_twitter.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/SampleStreamPage")));
			}
		});
	    
	    imageView_web.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://app.example")));
			}
		});
	    
	    imageView_email.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0) 
			{
				try 
				{
					// ACTION_SEND with a text/plain type lets any app that accepts plain text
					// handle it; EXTRA_EMAIL takes a String array, so the single recipient is
					// wrapped in one.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			        emailIntent.setType("text/plain");
			        String[] sendTo = {"support@app.example"};
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
					startActivity(emailIntent);
				}
				catch (Exception e)
				{
					// Reached when startActivity throws, for example ActivityNotFoundException
					// when no installed app handles the send intent; the toast uses
					// BaseActivity.getContext() instead of this activity.
					Toast.makeText(BaseActivity.getContext(), R.string.no_apps_found, Toast.LENGTH_LONG).show();
				}
			}
		});
	    
	    imageView_pro.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0) 
			{
				try 
				{
					// The market scheme URI is handled only by an installed store app; without
					// one, startActivity throws and the catch below shows the toast.
					startActivity(new Intent(Intent.ACTION_VIEW,
						       Uri.parse("market://details?id=com.JaltaVik.cloudradioPro")));
				}
				catch (Exception e)
				{
					Toast.makeText(BaseActivity.getContext(), R.string.no_apps_found, Toast.LENGTH_LONG).show();
				}
			}
		});
	    
	  }
}
