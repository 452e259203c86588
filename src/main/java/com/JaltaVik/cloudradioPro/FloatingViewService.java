/*
 * Shows a draggable round cover image as an overlay for the radio player, with a remove target at
 * the bottom and a lyrics icon at the top, and routes taps on its option menu to activities and
 * broadcasts. onCreate inflates and attaches the three windows and wires the listeners.
 * onStartCommand reads the intent extras (station, track name, cover flags) to refresh the round
 * image and the track label, or tears everything down when "stop" is "1". The touch listener moves
 * the head by rewriting its WindowManager.LayoutParams, toggles the menu on a 200 ms hold, and on
 * release either drops the head on the remove target or pulls it back on screen. Player and cast
 * state is read from static fields of MediaService, ChromeCastService and MyMediaPlayerService.
 */
package com.JaltaVik.cloudradioPro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;

/**
 * Started service that keeps three overlay windows on screen: the draggable chat head with its
 * option menu, a remove target at the bottom and a lyrics icon at the top. Because of the
 * overlay-type and FLAG_NOT_FOCUSABLE windows, touches reach the overlay but key input stays with
 * the app underneath.
 */
public class FloatingViewService extends Service {
 
private WindowManager mWindowManager;
private LinearLayout mImgFloatingView;
private RelativeLayout removeView;
LinearLayout lyrics_floating_icon;
private ImageView chatheadImg, removeImg;
private Context mContext;
/**
 * Counts releases made while the menu is closed; at five a hint toast is shown and the count
 * restarts. Being static, the count survives from one service instance to the next in the same
 * process.
 */
static int MessageForFullMenu = 0;
private TextView txt1;
private LinearLayout txtView;
private LinearLayout txt_linearlayout;
/**
 * Set true in onCreate once the windows are added, checked by onStartCommand before adding them
 * again, and cleared by removeView.
 */
private boolean mIsFloatingViewAttached = false;
/**
 * Set by the long-press runnable and cleared once a drag passes the 10 px slop.
 */
boolean isLongClick = false;
/**
 * True from ShowIconFloating until HideIconFloating; it decides whether a long press opens or
 * closes the menu and whether a release clears the label.
 */
boolean FltoatingMenuOpened=false;
String trackName;
String ArtCoverUrl;
/**
 * Stored value meaning the setting is off; any other stored string counts as on.
 */
public static final String DefaultZombie = "0";
LinearLayout LinearLayout_Floating_option_lyrics;
LinearLayout LinearLayout_Floating_option_expand;
LinearLayout LinearLayout_Floating_option_record;
LinearLayout LinearLayout_Floating_option_fav;
LinearLayout LinearLayout_Floating_option_exit;
ImageView Floating_option_fav;
ImageView Floating_option_lyrics;
ImageView Floating_option_expand;
ImageView Floating_option_record;
ImageView Floating_option_exit;
ObjectAnimator anim_flipping;
ImageView imageView_lyrics_icon;
private TextView textView_dragit_here;
/**
 * Last station received in a start intent; ExpandActivity passes it on to the player screen.
 */
Station StationListenInfo;
/**
 * artCover is reset to null at the start of every start command before a cover is chosen.
 */
Bitmap artCover,bitmap_logo;

static boolean isServiceRunning = false;
/**
 * The overlay window type: TYPE_PHONE is refused from API 26 on.
 */
private static final int OVERLAY_TYPE = android.os.Build.VERSION.SDK_INT >= 26
		? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
/**
 * Returns true when "isZombieEnabled" in the "Zombie_Setting" preferences holds anything but "0";
 * a missing key reads as "0" and gives false. Recording refuses to act while this returns true.
 */
private boolean LoadZombieSetting() 
{
	SharedPreferences sett = getSharedPreferences("Zombie_Setting", Context.MODE_PRIVATE);
	String isZombieEnabled=sett.getString("isZombieEnabled", DefaultZombie);
	Log.i("Load",isZombieEnabled );
	if(isZombieEnabled.equals(DefaultZombie)==false)
		return true;
	else
		return false;
}






/**
 * Returns null, so the service can only be started, not bound.
 */
@Override
public IBinder onBind(Intent intent)
{	
	return null;
}
/**
 * Draws an opaque oval that fills the bitmap bounds onto a transparent ARGB_8888 canvas, then
 * draws the source with SRC_IN so only pixels inside the oval keep their colour. A square source
 * gives a circle; a 200x100 source gives a 200x100 ellipse. Any exception, such as a null input,
 * makes it return null, which callers hand straight to setImageBitmap.
 */
private Bitmap getCircleBitmap(Bitmap bitmap) 
{
    Bitmap output;

    	try
    	{
	        output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	        final Canvas canvas = new Canvas(output);
	
	        // Only the paint's opacity matters: SRC_IN keeps the source colour wherever the oval
	        // is opaque, so the red never shows.
	        final int color = Color.RED;
	        final Paint paint = new Paint();
	        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        final RectF rectF = new RectF(rect);
	
	        paint.setAntiAlias(true);
	        // Fully transparent background, so the corners outside the oval stay see-through.
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(color);
	        canvas.drawOval(rectF, paint);
	
	        // SRC_IN keeps source pixels only where the destination (the oval) is already drawn.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, rect, rect, paint);
    	}
    	catch(Exception e)
    	{
    		output=null;
    	}
    	return output;
}

/**
 * True only when the shared CastContext has a current session whose remote media client is
 * non-null. It uses mContext, which onStartCommand sets before calling it; any exception is
 * printed and the result is false.
 */
public boolean CheckChromeCastConnected() 
{

	try
	{
		if (CastContext.getSharedInstance(this.mContext).getSessionManager().getCurrentCastSession() != null) 
	    {
	    	if(CastContext.getSharedInstance(this.mContext).getSessionManager().getCurrentCastSession().getRemoteMediaClient()!= null)
	    		return true;
	    }
	}
    catch(Exception ex)
	{
		ex.printStackTrace();
	}
        
    return false;
}

/**
 * The whole body sits in a catch that swallows every exception, so a failure partway through
 * silently skips the remaining steps.
 */
@Override
public int onStartCommand(Intent intent, int flags, int startId) 
{
	try
	{ 
		// Shows the player's current station logo first, so the head has an image even when this
		// intent brings no cover.
		if(MediaService.StationListenInfo !=null)
			chatheadImg.setImageBitmap(getCircleBitmap(MediaService.BitmapLogo));
	
		// Cleared so a cover from an earlier command is not reused; only the artCover and
		// ArtCoverUrl branches below can set it again.
		artCover= null;
	
		// mContext is first assigned here, before CheckChromeCastConnected reads it.
		mContext = getApplicationContext();
		isServiceRunning = true;
		// After onCreate the flag is true and nothing is added; once removeView has cleared it, a
		// later start re-adds the same three views with the layout params they still hold.
		if(!mIsFloatingViewAttached)
		{
			mWindowManager.addView(mImgFloatingView, mImgFloatingView.getLayoutParams());
	            mWindowManager.addView(removeView, removeView.getLayoutParams());
	            mWindowManager.addView(lyrics_floating_icon, lyrics_floating_icon.getLayoutParams());
		}
	            
		// A null intent throws here, and the outer catch ends the command without updating
		// anything.
		if(intent.hasExtra("stop"))
		{
			// Only the value "1" tears the overlay down; "stop" with any other value does nothing,
			// and the update branch is skipped as well.
			if(intent.getStringExtra("stop").equals("1"))
				removeView();
		}
		else
		{
			
			// The station name becomes the label. The logo is fetched with loadImageSync, which
			// blocks the calling thread until it loads or fails. The no_cover drawable is used
			// when it returns null or anything throws.
			if (intent.hasExtra("StationListenInfo")) 
			{
				try
				{
					Log.i("StationListenInfo", "StationListenInfo");
					StationListenInfo = intent.getParcelableExtra("StationListenInfo");
			
					trackName=StationListenInfo.name;
					txt1.setText(trackName);
			
					ImageLoader imageLoader = ImageLoader.getInstance(); 
					bitmap_logo = imageLoader.loadImageSync(StationListenInfo.logo);
					if(bitmap_logo==null)
					{
						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_cover);
						chatheadImg.setImageBitmap(getCircleBitmap(bm));
					}
					else
						chatheadImg.setImageBitmap(getCircleBitmap(bitmap_logo));
				}
				catch(Exception ex)
				{
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_cover);
					chatheadImg.setImageBitmap(getCircleBitmap(bm));
				}
			}
			// A track name extra overrides the station name set just above.
			if (intent.hasExtra("trackname")) 
				trackName = intent.getStringExtra("trackname");
		
			// Only the presence of the flag matters, not its value. The cast album cover is taken
			// first, then MediaService.ArtCover replaces it when non-null, so the local cover wins
			// over the cast one.
			if (intent.hasExtra("artCover")) 
			{
		        if(CheckChromeCastConnected())
		        	artCover=ChromeCastService.AlbumCover;
		        
		        if(MediaService.ArtCover !=null)
		        	artCover=MediaService.ArtCover;
			}
		
			// Same cover choice as the artCover flag, and it also keeps the URL, which ShowLyrics
			// passes to FloatingLyrics.
			if (intent.hasExtra("ArtCoverUrl")) 
			{
				if(CheckChromeCastConnected())
		        	artCover=ChromeCastService.AlbumCover;
		        	
		        if(MediaService.ArtCover !=null)
		        	artCover=MediaService.ArtCover;
		        
				ArtCoverUrl = intent.getStringExtra("ArtCoverUrl");
			}
		
			//If they're not null set the cover
			if(artCover != null)
			{
				// set cover image
				try 
				{
					int SDK_INT = android.os.Build.VERSION.SDK_INT;
				}
				catch(NullPointerException e) {}
		
				// A chosen cover wins over the station logo. Without one, the player's logo is
				// used when a station is known; otherwise the image set earlier stays.
				chatheadImg.setImageBitmap(getCircleBitmap(artCover));
			}
			else if(MediaService.StationListenInfo != null)
				chatheadImg.setImageBitmap(getCircleBitmap(MediaService.BitmapLogo));
	        
			// trackName persists across commands, so the label shows the last known name even when
			// this intent carries none.
			if(trackName != null)
				txt1.setText(trackName);
	    
	    
			// Clear the track name after five seconds
			Handler handler=new Handler();
			// Clears the label five seconds after this command. Each command posts its own
			// runnable and none are cancelled: a command at 0 s and another at 3 s leave the label
			// blank at 5 s, only 2 s after the later one.
			final Runnable mLongPressed = new Runnable() 
			{
				public void run() 
				{
					txt1.setText("");
				}
			};
			
			handler.postDelayed(mLongPressed, 5000);
	    
			Log.i("onStartCommand", "ACTION_START: " + trackName);
		}
	}
	catch(Exception e)
	{}
	return super.onStartCommand(intent, flags, startId);
}


/**
 * Toggles recording through a broadcast limited to this package, except while a phone call is
 * flagged. The icon and toast are then chosen from MediaService.Recording, read right after
 * sendBroadcast returns; delivery is asynchronous, so the flag still holds the state from before
 * this broadcast is handled. Then the menu closes. While the zombie setting is on, only a refusal
 * toast is shown.
 */
private void Recording()
{
	if(!LoadZombieSetting())
	{
		if(MyMediaPlayerService.IsThereAPhoneCall==false)
		{
			Intent i = new Intent("com.cloudPro.test.ACTION_RECORD").setPackage(getPackageName());
			sendBroadcast(i);
		}
		
		if(MediaService.Recording==false)
		{
			// This mapping is the reverse of ShowIconFloating's: here "not recording" gives
			// f_record and the start message, there it gives f_record_off.
			Floating_option_record.setImageDrawable(getResources().getDrawable(R.drawable.f_record));
			Toast.makeText(getApplicationContext(),R.string.floating_icon_start_record, Toast.LENGTH_LONG).show();
		}
		else
		{
			Floating_option_record.setImageDrawable(getResources().getDrawable(R.drawable.f_record_off));
			Toast.makeText(getApplicationContext(),R.string.floating_icon_stop_record, Toast.LENGTH_LONG).show();
		}
		HideIconFloating();
	}
	else
		Toast.makeText(getBaseContext(), getResources().getString(R.string.StationListenActivity_Zombie_active), Toast.LENGTH_SHORT).show();
}
/**
 * Marks the menu open, sets the record icon from the current recording flag and fades in four rows
 * at 250, 500, 1000 and 1250 ms. The record row itself is not animated here and keeps whatever
 * visibility its layout gives it.
 */
private void ShowIconFloating()
{
	FltoatingMenuOpened=true;
	if(MediaService.Recording==false)
		Floating_option_record.setImageDrawable(getResources().getDrawable(R.drawable.f_record_off));
	else
		Floating_option_record.setImageDrawable(getResources().getDrawable(R.drawable.f_record));
	VisibleViewAfterAnimation(LinearLayout_Floating_option_expand, 250);
	VisibleViewAfterAnimation(LinearLayout_Floating_option_lyrics, 500);
	VisibleViewAfterAnimation(LinearLayout_Floating_option_fav, 1000);
	VisibleViewAfterAnimation(LinearLayout_Floating_option_exit, 1250);
	if(trackName != null)
		txt1.setText(trackName);
}

/**
 * Fades the view to transparent over one second after the given delay and makes it GONE only at
 * the end. Until then it still takes part in layout and receives touches, because a transparent
 * view still gets them.
 */
private void GoneViewAfterAnimation(final View view,long StartOffset) 
{
  view.animate()
      .alpha(0.0f)
      .setDuration(1000)
      .setStartDelay(StartOffset)
      .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) 
          {
        	  view.setVisibility(View.GONE);
        	  // Detaches the listener from the finished animator so this end callback runs once.
        	  animation.removeAllListeners();
          }
      });
}
/**
 * The view becomes VISIBLE at zero alpha at once, so it occupies layout and takes touches while it
 * waits out its delay, then fades in over one second.
 */
private void VisibleViewAfterAnimation(final View view,long StartOffset) 
{
	view.setVisibility(View.VISIBLE);
	view.setAlpha(0.0f);
	view.animate()
      .alpha(1.0f)
      .setDuration(1000)
      .setStartDelay(StartOffset)
      .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) 
          {
        	  view.setVisibility(View.VISIBLE);
        	  animation.removeAllListeners();
          }
      });
}


/**
 * Mirrors ShowIconFloating in reverse order: exit fades first at 250 ms, expand last at 1250 ms.
 * The label is cleared only when a track name is known.
 */
private void HideIconFloating()
{
	FltoatingMenuOpened=false;
	GoneViewAfterAnimation(LinearLayout_Floating_option_exit, 250);
	GoneViewAfterAnimation(LinearLayout_Floating_option_fav, 500);
	GoneViewAfterAnimation(LinearLayout_Floating_option_lyrics, 1000);
	GoneViewAfterAnimation(LinearLayout_Floating_option_expand, 1250);
	if(trackName != null)
		txt1.setText("");
}
/**
 * Opens the player screen for the last station. NEW_TASK is required to start an activity from a
 * service context; CLEAR_TOP reuses an existing instance on that stack. The menu stays open.
 */
private void ExpandActivity()
{
	Intent it = new Intent(getBaseContext(), StationListenActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    it.putExtra("StationListenInfo", StationListenInfo); 
    startActivity(it);
}
@Override
public void onCreate() 
{
    super.onCreate();

    mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

    //Inflate the removing view layout we created
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null root, so the layout root's own layout params are dropped; the
    // WindowManager params below decide size and position.
    removeView = (RelativeLayout) inflater.inflate(R.layout.remove, null);

    //Add the view to the window.
    WindowManager.LayoutParams paramRemove = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            OVERLAY_TYPE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT);
    //Specify the view position
    //Place the view at the bottom center of the screen
    paramRemove.gravity = Gravity.BOTTOM | Gravity.CENTER;
    removeImg = (ImageView) removeView.findViewById(R.id.remove_img);
    // The remove icon stays hidden until a drag starts (ACTION_MOVE) and is hidden again on
    // release away from it.
    removeImg.setVisibility(View.GONE);
    mWindowManager.addView(removeView, paramRemove);
    
    //Inflate the Lyrics floating icon we created
    lyrics_floating_icon = (LinearLayout) inflater.inflate(R.layout.lyrics_floating_icon, null);

    //Add the view to the window.
    WindowManager.LayoutParams paramFlaotingIcon = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            OVERLAY_TYPE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT);
    //Specify the view position
    //Place the view at the top center of the screen
    paramFlaotingIcon.gravity = Gravity.TOP | Gravity.CENTER;
    imageView_lyrics_icon = (ImageView) lyrics_floating_icon.findViewById(R.id.imageView_lyrics_icon);
    textView_dragit_here = (TextView) lyrics_floating_icon.findViewById(R.id.textView_dragit_here);
    // Both lyrics views start hidden; ACTION_UP hides the icon again after every release.
    textView_dragit_here.setVisibility(View.GONE);
    imageView_lyrics_icon.setVisibility(View.GONE);
    mWindowManager.addView(lyrics_floating_icon, paramFlaotingIcon);
    // The flag is set while only two of the three windows are attached; the chat head is added
    // further below.
    mIsFloatingViewAttached=true;
    //Inflate the floating icon layout we created
    mImgFloatingView = (LinearLayout) inflater.inflate(R.layout.floatingicon, null);

    
    LinearLayout_Floating_option_lyrics=(LinearLayout)mImgFloatingView.findViewById(R.id.LinearLayout_Floating_option_lyrics);
    LinearLayout_Floating_option_expand=(LinearLayout)mImgFloatingView.findViewById(R.id.LinearLayout_Floating_option_expand);
    LinearLayout_Floating_option_record=(LinearLayout)mImgFloatingView.findViewById(R.id.LinearLayout_Floating_option_record);
    LinearLayout_Floating_option_fav=(LinearLayout)mImgFloatingView.findViewById(R.id.LinearLayout_Floating_option_fav);
    LinearLayout_Floating_option_exit=(LinearLayout)mImgFloatingView.findViewById(R.id.LinearLayout_Floating_option_exit);
    
    Floating_option_lyrics=(ImageView)mImgFloatingView.findViewById(R.id.Floating_option_lyrics);
    Floating_option_expand=(ImageView)mImgFloatingView.findViewById(R.id.Floating_option_expand);
    Floating_option_record=(ImageView)mImgFloatingView.findViewById(R.id.Floating_option_record);
    Floating_option_fav=(ImageView)mImgFloatingView.findViewById(R.id.Floating_option_fav);
    Floating_option_exit=(ImageView)mImgFloatingView.findViewById(R.id.Floating_option_exit);

    txt1 = (TextView) mImgFloatingView.findViewById(R.id.txt1);
    chatheadImg = (ImageView) mImgFloatingView.findViewById(R.id.chatheadImg);


    // Default round image before any start command brings a logo or cover.
    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.no_cover);
    chatheadImg.setImageBitmap(getCircleBitmap(bm));


    //Add the view to the window.
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            OVERLAY_TYPE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT);
    //Specify the view position
    //Initially we want to place and the view in the top left corner of the screen
    params.gravity = Gravity.TOP | Gravity.LEFT;
    final WindowManager.LayoutParams paramsCenter = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            OVERLAY_TYPE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT);
    //Specify the view position
    //Initially we want to place and the view in the center of the screen
    paramsCenter.gravity = Gravity.CENTER;
    
    double paramX= params.x;
    double paramY= params.y;
    //Add the view to the window
    mWindowManager.addView(mImgFloatingView, params);


    // Screen size is captured once here, so the edge clamp in ACTION_UP keeps using these values
    // after a rotation.
    int height = getResources().getDisplayMetrics().heightPixels;
    int width = getResources().getDisplayMetrics().widthPixels;
    Log.i("ACTION_MOVE", "ACTION_MOVE: SCREEN -> "+height+" "+width);

    
    // Lyrics open only when Database.CompleteTrackInfo accepts the current name; otherwise the
    // toast appends trackName, which Java string concatenation renders as "null" when no name is
    // set.
    Floating_option_lyrics.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			if(Database.CompleteTrackInfo(trackName))
			{
				ShowLyrics(params);
			}
			else
				Toast.makeText(getApplicationContext(),getString(R.string.floating_icon_no_lyrics)+trackName, Toast.LENGTH_LONG).show();
		}
    	
    });
    // Delegates to Recording, which handles the zombie check, the broadcast and the icon.
    Floating_option_record.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			Recording();
		}
    	
    });
    Floating_option_expand.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			ExpandActivity();
		}
    	
    });
    // Opens the station tabs in a new task and closes the menu.
    Floating_option_fav.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			Intent it = new Intent(getBaseContext(), TabStationsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			HideIconFloating();
		}
    	
    });
    // Only broadcasts the exit action within this package; this handler does not remove the
    // overlay windows itself.
    Floating_option_exit.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			Intent i = new Intent("com.cloudPro.test.ACTION_EXIT").setPackage(getPackageName());
            sendBroadcast(i);
		}
    	
    });
    // The menu is shown once on creation and hidden three seconds later by the runnable below.
    ShowIconFloating();
    Runnable HideMenuAfter1Second = new Runnable() 
	{
		public void run() 
		{
			HideIconFloating();
		}
	};
	// Hide the menu three seconds after it was shown
	Handler handlerHide=new Handler();
	handlerHide.postDelayed(HideMenuAfter1Second, 3000);
    
    //Drag and move chat head using user's touch action.
    mImgFloatingView.setOnTouchListener(new View.OnTouchListener() {
        // Window position and raw finger position captured at ACTION_DOWN. A drag sets position =
        // start + finger delta: head at (0, 50), finger down at (30, 80) and moved to (130, 380)
        // puts the head at (100, 350).
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        // True once the finger has moved more than 10 px in the current gesture; reset on
        // ACTION_UP.
        private boolean IhaveMoved=false;
        
        

        /* Handle for the long press*/
        final Handler handler=new Handler();    
        float parentCenterX=paramsCenter.x;
        float parentCenterY=paramsCenter.y;  
        //Define the pressed task. 
        final Runnable mLongPressed = new Runnable() {
            // Runs 200 ms after ACTION_DOWN unless a release or a move past 10 px cancels it
            // first; it toggles the menu and records that a long press happened.
            public void run() {
            Log.i("LONGPRESS", "Long press! "+parentCenterX+ " " + parentCenterY);
            isLongClick=true;
            if(FltoatingMenuOpened==false)
            	ShowIconFloating();
            else
            	HideIconFloating();
            }
         };
        // Before each event the head's screen position is measured against the remove icon and the
        // lyrics icon. On ACTION_UP this still reflects the last layout from the preceding moves.
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
        	
        	int offsetX1, offsetY1;
        	int offsetX, offsetY;
        	
        	int offsetX3, offsetY3;
            
        	int[] location2 = new int[2];
        	mImgFloatingView.getLocationOnScreen(location2);
        	int x2 = location2[0];
    	    int y2 = location2[1];
    	    // Clamps the head's measured position to x at least 0 and y at least 50; a head at
    	    // screen (-20, 10) counts as (0, 50).
    	    if(x2 < 0)
    	    	offsetX1=0;
    	    else
    	    	offsetX1=x2;
    	    if(y2 < 50)
    	    	offsetY1=50;
    	    else
    	    	offsetY1=y2;
        	Log.i("mImgFloati ACTION_MOVE", "ACTION_MOVE: "+offsetX1+ " " + offsetY1);
        	int[] location = new int[2];
        	// Screen position of the remove icon, whose window sits at the bottom centre; a
        	// release close to it removes the overlay.
        	removeImg.getLocationOnScreen( location );
        	offsetX = location[0];
            offsetY = location[1];
            
            int[] location3 = new int[2];
        	imageView_lyrics_icon.getLocationOnScreen(location3);
        	offsetX3 = location3[0];
            offsetY3 = location3[1];
            
        	Log.i("mImgFloati ACTION_MOVE", "ACTION_MOVE:(lyrics_floating_icon) "+offsetX3+ " " + offsetY3);
            // Squared axis distances to the lyrics icon; they are only logged.
            double D1_lyrics_icon = Math.pow((offsetX3 - offsetX1), 2);
            double D2_lyrics_icon = Math.pow((offsetY3 - offsetY1), 2);
        	Log.i("mImgFloati ACTION_MOVE", "ACTION_MOVE:(D_lyrics_icon) "+D1_lyrics_icon+ " " + D2_lyrics_icon);
            
            // Squared axis distances to the remove icon. ACTION_UP removes when the root is under
            // 100 px: dx 60, dy 70 gives about 92.2 and removes, while dx 80, dy 70 gives about
            // 106.3 and does not.
            double D1 = Math.pow((offsetX1 - offsetX), 2);
            double D2 = Math.pow((offsetY1 - offsetY), 2);
 
            
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	// A press that follows a long press closes the menu, re-applies the layout and
                	// cancels any pending runnable before posting a fresh one.
                	if(isLongClick)
                	{
                		HideIconFloating();
                		mWindowManager.updateViewLayout(mImgFloatingView, params);  
                		handler.removeCallbacks(mLongPressed);
                	}
                	Log.i("LONGPRESS", "Long press STARTED!");
                    // Holding 200 ms without moving more than 10 px counts as a long press.
                    handler.postDelayed(mLongPressed, 200);
                    //remember the initial position.

                    initialX = params.x;
                    initialY = params.y;
                    //get the touch location
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    if(trackName != null)
                    	txt1.setText(trackName);
                    
                    Log.i("ACTION_DOWN", "ACTION_DOWN "+initialTouchX+ " " + initialTouchY);
                    return true;
                    
                case MotionEvent.ACTION_UP:
                	
                	// Only releases made with the menu closed are counted; the fifth shows a hint
                	// about the long press and resets the counter.
                	if(FltoatingMenuOpened==false)
                		MessageForFullMenu++;
                	if(FltoatingMenuOpened==false && MessageForFullMenu>=5)
                	{
                		Toast.makeText(getApplicationContext(),R.string.floating_icon_long_press_show_menu, Toast.LENGTH_LONG).show();
                		MessageForFullMenu=0;
                	}
                    if(isLongClick) 
                    {
                    	if(IhaveMoved)
                    	{
                        	isLongClick=false;
                        	HideIconFloating();
                    	}
                	}
                	IhaveMoved=false;
                	Log.i("LONGPRESS", "LONGPRESS -> ENDED UP");
                	// Releasing before 200 ms cancels the pending long press, so a short tap never
                	// toggles the menu.
                	handler.removeCallbacks(mLongPressed);    //also remove if the user releases before for pressing long

                    if(trackName != null && FltoatingMenuOpened==false)
                    	txt1.setText("");
                    
                    Log.i("ACTION_UP", "ACTION_UP");
                    
                    // Snaps the head onto the remove icon's screen position, which matches window
                    // offsets because of the TOP|LEFT gravity. It then starts MyAlertDialog and
                    // tears down all windows and the service.
                    if (Math.sqrt(D1 + D2) < 100) 
                    {
						//Snap the icon onto the remove target
                    	params.x = offsetX;
						params.y = offsetY;
						Log.i("mImgFloati ACTION_MOVE", "ACTION_MOVE: REMOVE ZONE -> "+Math.sqrt(D1 + D2));
                    	mWindowManager.updateViewLayout(mImgFloatingView, params);  
                    	ShowAlertDialog();
                        removeView();
		            } 
		            else
		            {
		            	// Released away from the target, the remove icon hides again.
		            	removeImg.setVisibility(View.GONE);
		            }
                    
                    Log.i("Lyrics ACTION_MOVE", "ACTION_MOVE: Lyrics ZONE ++> "+Math.sqrt(D1_lyrics_icon + D2_lyrics_icon));
                    imageView_lyrics_icon.setVisibility(View.GONE);
                    // A head released off the left edge, above y 50, or past width-150 or
                    // height-150 returns to the left edge. Above 50 and past the bottom limit both
                    // reset y to 50; otherwise y is kept. On a 1080x1920 screen, a release at
                    // (1000, 1850) moves the head to (0, 50), while one at (900, 600) stays put.
                    if (params.x < 0 || params.y < 50 || params.x > width-150 || params.y >height-150) 
                    {
                        params.x = 0;
                        params.y = (params.y<50) ? 50 : (params.y>height-150) ? 50 : params.y;
                        Log.i("Lyrics ACTION_MOVE", "ACTION_MOVE: Lyrics ZONE -> "+Math.sqrt(D1_lyrics_icon + D2_lyrics_icon));
                    	mWindowManager.updateViewLayout(mImgFloatingView, params);
                    }
                    
                    return true;
                case MotionEvent.ACTION_MOVE:
                	// The remove target appears as soon as the head is dragged.
                	removeImg.setVisibility(View.VISIBLE);
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    mWindowManager.updateViewLayout(mImgFloatingView, params);
                    
                    double rawX = event.getRawX();
                    double rawY = event.getRawY();
                    
                    double FinalTouchX = event.getRawX();
                    double FinalTouchY = event.getRawY();
                    double D3 = Math.pow(FinalTouchX - initialTouchX, 2);
                    double D4 = Math.pow(FinalTouchY - initialTouchY, 2);
                    Log.i("ACTION_UP", "ACTION_UP "+initialTouchX+ " " + initialTouchY);
                    // The slop is measured from the touch-down point: a move of (6, 8) is exactly
                    // 10 and still allows a long press, while (6, 9) cancels it and marks the
                    // gesture as a drag.
                    if (Math.sqrt(D3 + D4) > 10) 
                    {
                    	isLongClick=false;
                    	IhaveMoved=true;
                    	handler.removeCallbacks(mLongPressed);
                    	Log.i("LONGPRESS", "LONGPRESS -> ENDED");
                    }
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed.
            return false;
        }
    });
}

/**
 * Opens FloatingLyrics with the current name and cover URL, parks the head at (0, 50) and closes
 * the menu. It edits the same params object the touch listener uses, so the next drag starts from
 * there.
 */
private void ShowLyrics(WindowManager.LayoutParams params)
{
	Intent it = new Intent(getBaseContext(), FloatingLyrics.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    it.putExtra("trackName", trackName); 
    it.putExtra("ArtCoverUrl", ArtCoverUrl); 
    startActivity(it);
    params.x = 0;
    params.y = 50;
    HideIconFloating();
	mWindowManager.updateViewLayout(mImgFloatingView, params);
}

/**
 * Starts MyAlertDialog in a new task; it runs just before removeView when the head is dropped on
 * the remove target.
 */
private void ShowAlertDialog()
{
	Intent it = new Intent(getBaseContext(), MyAlertDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(it);
}
/**
 * Removes all three overlay windows, stops the service and clears both flags. It is reached from a
 * start command with "stop" set to "1" and from a drop on the remove target.
 */
public void removeView()
{
	if (mImgFloatingView != null)
	{
		if (mWindowManager != null) 
		{
			mWindowManager.removeView(mImgFloatingView);
			mWindowManager.removeView(removeView);
			mWindowManager.removeView(lyrics_floating_icon);
		}
				
	}
	
    // isServiceRunning and mIsFloatingViewAttached are cleared, so a later start command adds the
    // windows again.
    this.stopSelf();
	isServiceRunning = false;
	mIsFloatingViewAttached = false;
}
  
}
