/*
 * Builds the app's side-drawer menu as a RecyclerView and routes taps on its nine rows to screens,
 * dialogs or store links. GetData produces the rows, choosing a log-in or log-out entry from the
 * saved user id. onCreateView and onResume install the rows, and a tap on the log-out row rebuilds
 * them in place. setUp, called by the host activity, binds the fragment to a DrawerLayout and
 * Toolbar, opens the drawer on first use, and records in the testpref preferences that the user
 * has seen it. Row positions in the click handler must match the order of the arrays in GetData.
 */
package com.JaltaVik.cloudradioPro;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.JaltaVik.cloudradioPro.util.Database;

public class NavigationDrawerFragment extends Fragment {
	/**
	 * Name of the private preferences file used by SavePreference and readFromShared; the
	 * learned-drawer flag is stored here as the string "true" or "false".
	 */
	public static final String PREF_FILE_NAME = "testpref";
	public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
	private RecyclerView recyclerView;
	public ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private MenuAdapter menuAdapter;
	/**
	 * Drawer view found by id in setUp; openDrawer and closeDrawer act on it, so it is null until
	 * setUp runs.
	 */
	private View ContainerFragment;
	/**
	 * Loaded in onCreate and set to true on the first open, so the drawer opens by itself only
	 * until the user has seen it once.
	 */
	private boolean mUserLearnedDrawer;
	private boolean mFromSavedInstanceState;
	private Context context;
	FragmentManager fragmentManager2;
	
	/**
	 * User id that GetData and the log-in row compare against to mean nobody is logged in; LogOut
	 * also writes it as user_id.
	 */
	static final long DEFAULT_USER_ID = -1;
	static final int DEFAULT_RES = 0;
	
	private LinearLayout LinearLayout_NuntioPro;
	private final static String APP_PNAME_PRO = "com.JaltaVik.cloudradioPro";
	private final static String APP_PNAME_NUNTIO = "com.msoft.nuntio";

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is stored as a string, so Boolean.valueOf turns anything other than "true"
		// (ignoring case), including the "false" default, into false.
		mUserLearnedDrawer = Boolean.valueOf(readFromShared(getActivity(),
				KEY_USER_LEARNED_DRAWER, "false"));
		Log.i("mUserLearnedDrawer", "mUserLearnedDrawer:"
				+ readFromShared(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));
		if (savedInstanceState != null) {
			mFromSavedInstanceState = true;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so that coming back from the Login screen swaps the log-in row
		// for log-out; context is set in onCreateView, which runs before onResume.
		menuAdapter = new MenuAdapter(getActivity(), GetData(context));
		recyclerView.setAdapter(menuAdapter);
	}
	/**
	 * Ends the session in the ResultLogin preferences by writing Result 0 and user_id -1, then
	 * shows a long toast; commit writes before returning, so the menu rebuild that follows runs
	 * after the write.
	 */
	private void LogOut(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ResultLogin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("Result", 0);
		ed.putLong("user_id", DEFAULT_USER_ID);
		ed.commit();
		Toast.makeText(context,
				getResources().getString(R.string.BaseActivity_logout),
				Toast.LENGTH_LONG).show();
	}
	/**
	 * Returns nine MenuData rows, each pairing a drawable id (kept in Id) with its title. The two
	 * branches differ only at index 1: log in when GetSavedUserId returns -1, log out otherwise. A
	 * fresh list is built on each call.
	 */
	public static List<MenuData> GetData(Context context) {
		List<MenuData> menuDatas;

		if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
			// Not logged in: show "Log in"
			menuDatas = new ArrayList<MenuData>();
				int[] icons = { R.drawable.ic_home,
						R.drawable.login,
						R.drawable.warld_radio,
						R.drawable.search,
						R.drawable.setting,
						R.drawable.sleep,
						R.drawable.about,
						R.drawable.logo_nuntio ,
						R.drawable.rate,
						};
				// Title of that menu
				String Title[] = { context.getResources().getString(R.string.BaseMenu_Home),
						context.getResources().getString(R.string.BaseMenu_Log_in),
						context.getResources().getString(R.string.station_world),
						context.getResources()
								.getString(R.string.title_activity_search),
						context.getResources().getString(R.string.BaseMenu_Setting),
						context.getResources().getString(R.string.BaseMenu_Sleep),
						context.getResources().getString(R.string.BaseMenu_About),
						"Nuntio",
						context.getResources().getString(R.string.BaseMenu_Rate)
						};

				// icons and Title are parallel arrays of equal length; adding an entry to one
				// without the other breaks the pairing or throws.
				for (int i = 0; i < icons.length; i++) {
					MenuData MenuData = new MenuData();
					MenuData.Id = icons[i];
					MenuData.Title = Title[i];
					menuDatas.add(MenuData);
				}

		} else {
			// Logged in: show "Log out"
			menuDatas = new ArrayList<MenuData>();
				int[] icons = { R.drawable.ic_home,
						R.drawable.logout,
						R.drawable.warld_radio,
						R.drawable.search,
						R.drawable.setting,
						R.drawable.sleep,
						R.drawable.about,
						R.drawable.logo_nuntio,
						R.drawable.rate,
						};
				// Title of that menu
				String Title[] = { context.getResources().getString(R.string.BaseMenu_Home),
						context.getResources().getString(R.string.BaseMenu_Logout),
						context.getResources().getString(R.string.station_world),
						context.getResources()
								.getString(R.string.title_activity_search),
						context.getResources().getString(R.string.BaseMenu_Setting),
						context.getResources().getString(R.string.BaseMenu_Sleep),
						context.getResources().getString(R.string.BaseMenu_About),
						"Nuntio",						
						context.getResources().getString(R.string.BaseMenu_Rate),
						};

				for (int i = 0; i < icons.length; i++) {
					MenuData MenuData = new MenuData();
					MenuData.Id = icons[i];
					MenuData.Title = Title[i];
					menuDatas.add(MenuData);
				}

		}

		return menuDatas;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Layout = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		recyclerView = (RecyclerView) Layout.findViewById(R.id.drawerList);

		// recycler view creation
		// Using 2 parameter constructor
		context = getActivity();
		menuAdapter = new MenuAdapter(getActivity(), GetData(context));
		recyclerView.setAdapter(menuAdapter);
		// Kept for the Setting and Sleep dialogs shown from the click handler.
		fragmentManager2 = getFragmentManager();
		// Give a layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Lets RecyclerView skip remeasuring itself when adapter contents change; the menu is
		// replaced with a new adapter rather than edited.
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Touch Event
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
				getActivity(), recyclerView, new ClickListener() {

					@Override
					public void onClick(View view, int Position) {
						// Position is the row index from GetData: 0 home, 1 log in or out, 2
						// stations, 3 search, 4 settings, 5 sleep, 6 about, 7 Nuntio, 8 rate. The
						// checks are separate ifs, but only one can match.
						if (Position == 0) {
							// Home
							Intent intent = new Intent(getActivity(),
									TabStationsActivity.class);
							startActivity(intent);

						}
						if (Position == 1) {
							// Rechecks the saved id at tap time rather than relying on the row
							// shown, so the action follows the current login state.
							if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
								// Log in
								Intent intent = new Intent(getActivity(),
										Login.class);
								startActivity(intent);
							} else {
								// LogOut
								LogOut(context);
								// Rebuild the menu for the logged-out state
								menuAdapter = new MenuAdapter(getActivity(),
										GetData(context));
								recyclerView.setAdapter(menuAdapter);
								// mDrawerLayout and ContainerFragment come from setUp, so this
								// branch needs setUp to have run first.
								mDrawerLayout.closeDrawer(ContainerFragment);
								getActivity().invalidateOptionsMenu();
							}

						}
						if (Position == 2) {
							// GotoStations
							Intent intent = new Intent(getActivity(),
									UserTabHostActivity.class);
							startActivity(intent);
						}
						if (Position == 3) {
							// Search
							Intent intent = new Intent(getActivity(),
									Search.class);
							startActivity(intent);
						}
						if (Position == 4) {
							// Setting
									SettingDialog settingDialog = new SettingDialog();
									// setCancelable(false) means the dialog closes only through
									// its own controls, not through back or outside taps.
									settingDialog.setCancelable(false);
									settingDialog.show(fragmentManager2, "Setting");
						}
						if (Position == 5) {
							// Sleep
							SleepSetting sleepDialog = new SleepSetting();
							sleepDialog.setCancelable(false);
							sleepDialog.show(fragmentManager2, "Sleep");
						}
						if (Position == 6) {
							// About
							Intent intent_about = new Intent(context,
									AboutActivity.class);
							startActivity(intent_about);
						}
						if (Position == 7){
							// Nuntio
							try {
								// ACTION_VIEW on a market: URI opens the store page for the
								// package; if no app can handle it, startActivity throws and the
								// no_apps_found toast is shown instead.
								context.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("market://details?id" + "=" + APP_PNAME_NUNTIO)));  
							} catch (Exception e) {
								Toast.makeText(context, R.string.no_apps_found, Toast.LENGTH_LONG).show();
							}
						}
						if (Position == 8) {
							// RateApp
							try {
								// Same store lookup as row 7, but for this app's own package name
								// so the user can rate it.
								context.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("market://details?id" + "=" + APP_PNAME_PRO)));
							} catch (Exception e) {
								Toast.makeText(context, R.string.no_apps_found, Toast.LENGTH_LONG).show();
							}
						}

					}

					@Override
					public void onLongClick(View view, int Position) {

					}

				}));
		return Layout;
	}

	/**
	 * Called by the host activity after the fragment's view exists, with the drawer container's
	 * id. It creates the toggle, registers it as the drawer listener, and on first use opens the
	 * drawer and saves the learned flag at once.
	 */
	public void setUp(int FragmentId, DrawerLayout drawerLayout,
			final Toolbar toolbar) {
		ContainerFragment = getActivity().findViewById(FragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Saves the flag on the first manual open so the automatic opening in setUp does
				// not repeat on later launches.
				if (!mUserLearnedDrawer) {
					// The user now knows the drawer is here
					mUserLearnedDrawer = true;
					// Save the state
					SavePreference(getActivity(), KEY_USER_LEARNED_DRAWER, ""
							+ mUserLearnedDrawer);
				}
				Log.i("onDrawerOpened-mUserLearnedDrawer",
						"mUserLearnedDrawer:"
								+ readFromShared(getActivity(),
										KEY_USER_LEARNED_DRAWER, "false"));
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Fades the toolbar as the drawer slides: at offset 0.3 alpha is 0.7. Beyond 0.6
				// no update is made, so the toolbar keeps the last alpha set, about 0.4, until the
				// drawer slides back.
				if (slideOffset < 0.6) {
					toolbar.setAlpha(1 - slideOffset);

				}
			}

		};
		// Opening the drawer here and saving true right away means the automatic opening happens
		// only while the stored flag is still false.
		if (!mUserLearnedDrawer) {
			mDrawerLayout.openDrawer(ContainerFragment);
			mUserLearnedDrawer = true;
			SavePreference(getActivity(), KEY_USER_LEARNED_DRAWER, ""
					+ mUserLearnedDrawer);
		}
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Sync the toggle state once the drawer layout is ready
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posted so syncState runs after the current layout pass, when the drawer's open
				// or closed state is known and the toggle icon can match it.
				mDrawerToggle.syncState();
			}
		});

	}

	/**
	 * Writes one string value into the testpref file; commit is synchronous, so a following
	 * readFromShared returns the new value.
	 */
	public static void SavePreference(Context context, String PreferenceName,
			String PreferenceValue) {
		SharedPreferences sharedPreferens = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferens.edit();
		editor.putString(PreferenceName, PreferenceValue);
		editor.commit();
	}

	// Read the value
	public static String readFromShared(Context context, String PreferenceName,
			String DefaultValue) {
		// Returns DefaultValue when the key has never been saved.
		SharedPreferences sharedPreferens = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		Log.i("sharedvalue",
				sharedPreferens.getString(PreferenceName, DefaultValue));
		return sharedPreferens.getString(PreferenceName, DefaultValue);
	}

	/**
	 * Callback that receives the tapped or long-pressed row view and its adapter position.
	 */
	public static interface ClickListener {
		public void onClick(View view, int Position);

		public void onLongClick(View view, int Position);
	}

	/**
	 * Turns raw touches on the list into ClickListener calls with a GestureDetector, without
	 * consuming the events.
	 */
	class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context,
				final RecyclerView recyclerView, final ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							// Returning true for a single tap makes gestureDetector.onTouchEvent
							// report true on the tap's up event, which triggers onClick.
							return true;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							// Long presses are reported from the detector's own timer callback,
							// not from onInterceptTouchEvent.
							View Child = recyclerView.findChildViewUnder(e.getX(),
									e.getY());
							if (Child != null && clickListener != null) {
								clickListener.onLongClick(Child,
										recyclerView.getChildPosition(Child));
							}
						}

					});

		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View Child = rv.findChildViewUnder(e.getX(), e.getY());
			// The detector only sees events that land on a row, because the && stops before it
			// when Child is null; a tap's up event over a row makes it return true.
			if (Child != null && clickListener != null
					&& gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(Child, rv.getChildPosition(Child));
			}
			// Returning false never intercepts, so scrolling and the rows' own touch handling
			// still work.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}

	}

}
