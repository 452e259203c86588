/*
 * Shows the app's settings dialog, loads each stored setting into its switch, radio button or
 * checkbox, and writes them all back when Save is pressed. Every setting is a "0"/"1" string (the
 * recording mode is a button tag) in its own private SharedPreferences file, and each is mirrored
 * by a String field. The switch listeners keep those fields in step with the screen, the Load*
 * methods fill fields and widgets from storage, and the Save button copies the fields out.
 * onCreateDialog must look up every view and attach every listener before any Load* call, because
 * loading flips switches and so runs their listeners. Turning on SD-card saving lists the app's
 * external files directories in up to four path buttons, and the chosen button's text and tag are
 * stored.
 */
package com.JaltaVik.cloudradioPro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import java.io.File;

import com.JaltaVik.cloudradioPro.util.Database;

/**
 * A DialogFragment, so the dialog is built in onCreateDialog and survives through the fragment
 * manager; Cancel discards the pending fields, because only the Save button writes them.
 */
public class SettingDialog extends DialogFragment
{
		/**
		 * Holds the SD path choices; the SD switch listener makes it visible and NoSdCard hides
		 * it.
		 */
		LinearLayout LinearLayout_MySdPath;
		Switch switch_sort_option_songs,switch_scroll_option,switch_sort_option, switch_screen, switch_animation, switch_mp3_tag, switch_artWork, switch_Zombie_mode, switch_mp3_tag_auto_loader, switch_Saveto,switch_screen_floating,switch_auto_update,switch_auto_play;
		CheckBox checkBox_connectivity;
		/**
		 * radioGroup_record holds the three recording-mode buttons whose tags are stored;
		 * radioGroup_paths holds the path buttons filled from getExternalFilesDirs.
		 */
		RadioGroup radioGroup_record,radioGroup_paths;
		/**
		 * RadioMode and radioButtonPath0 are never looked up by id here; Save reuses them to hold
		 * whichever button is checked in each group.
		 */
		RadioButton RadioMode,RadioMode0,RadioMode1,RadioMode2,radioButtonPath0,radioButtonPath1,radioButtonPath2,radioButtonPath3,radioButtonPath4;
		EditText editText_SDcardPath;
		/**
		 * Set only when Save runs, from the text of the checked path button.
		 */
		public String SdCardPath="";
		/**
		 * Pending values, "1" for on and "0" for off, changed by the listeners and Load* methods
		 * and written only on Save. An initial value here lasts only when the stored string is
		 * neither "0" nor "1". IsWiFiOnlyEnabled is set from the checkbox at save time, not by a
		 * listener.
		 */
		String IsAutoPlayEnabled="0",IsAutoUpdateActive="0",IsArtWorkEnabled="1", isMp3TagEnabled="1",  isZombieEnabled="0", isMp3AutoLoaderEnabled="0", IsWiFiOnlyEnabled="0", isSaveSDCardEnabled="0", isScreenEnabled="1", isAnimationdEnabled="1", isSortEnabled="0", isSortSongsEnabled="0";
		String isScorollEnabled="1", isFloatingEnabled="1";
		/**
		 * Fallback for the recording mode; LoadSetting checks RadioMode2 when the stored value
		 * equals it.
		 */
		public static final String DEFAULT="2";
		/**
		 * Fallbacks passed to getString when a key has never been written. Some differ from the
		 * field initialisers above, for example DefaultMP3Loader "1" against "0" and
		 * DefaultFloatingIcon "0" against "1"; the loaded value replaces the field.
		 */
		public static final String DefaultAutoPlay="0";
		public static final String DefaultAutoUpdate="0";
		public static final String DefaultArtWork="1";
		public static final String DefaultMP3Tag="1";
		public static final String DefaultMP3Loader="1";
		public static final String DefaultZombie="0";
		public static final String DefaultScreen="1";
		public static final String DefaultAnimation="1";
		public static final String DefaultSaveSDCard="0";
		public static final String DefaultWifiEnabled="0";
		public static final String DefaultSortStations="0";
		public static final String DefaultSortSongs="0";
		public static final String DefaultAutoScroll="1";
		public static final String DefaultFloatingIcon="0";

		/**
		 * Logs the first result only and changes no setting; the overlay permission used below is
		 * asked for by opening a system screen, not through this callback.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
				// the result arrays are empty when the request was cancelled
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Log.v("SettingDialog","Permission: "+permissions[0]+ "was "+grantResults[0]);
				}
		}
		/**
		 * On API 23 and up, reports whether this app may draw overlays, and when it may not, opens
		 * the system overlay permission screen for this package, shows a toast and returns false.
		 * Below API 23 it returns true at once. The caller gets false right away, so after
		 * granting in the system screen the user has to turn the switch on again.
		 */
		public boolean isFoatingPermissionGranted()
		{
				boolean isAllowed=false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
						if (Settings.canDrawOverlays(getContext())) {
								Log.v("SettingDialog","Permission is granted");
								isAllowed=true;
						} else {
								Log.v("SettingDialog","Permission is revoked");
								// The "package:" URI makes the system screen open on this app's
								// own entry rather than the full list.
								startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())));
								isAllowed=false;
								Toast.makeText(getActivity(),"This feature request a  permission that should be activated manually from \n Settings -> Apps -> Draw over other apps",Toast.LENGTH_LONG).show();
						}
				} else { //permission is automatically granted on sdk<23 upon installation
						isAllowed=true;
						Log.v("SettingDialog","Permission is granted");
				}
				return isAllowed;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState)
		{
				// Builds on the device's default dark theme rather than the activity's theme.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				// Inflated with a null root because the AlertDialog supplies the parent when
				// setView is used.
				final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_setting_dialog, null);

				LinearLayout_MySdPath=(LinearLayout)view.findViewById(R.id.LinearLayout_MySdPath);
				// The checkbox has no listener; Save reads its checked state directly.
				checkBox_connectivity=(CheckBox)view.findViewById(R.id.checkBox_connectivity);
				switch_auto_play=(Switch)view.findViewById(R.id.switch_auto_play);
				switch_auto_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								// The field always follows the switch, so Save writes the state
								// that is shown.
								{
										if (arg1)
										{
												IsAutoPlayEnabled="1";
												Log.e("IsAutoPlayEnabled",IsAutoPlayEnabled);
										}
										else
										{
												IsAutoPlayEnabled="0";
												Log.e("IsAutoPlayEnabled",IsAutoPlayEnabled);
										}
								}
						}
				});
				switch_screen_floating=(Switch)view.findViewById(R.id.switch_screen_floating);
				// Unlike the other switches, turning this one on first passes through the overlay
				// permission check, which can open a system screen and show a toast.
				switch_screen_floating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								// Switching off needs no permission. Switched on without it,
								// the switch goes back off, as the saved value stays.
								if (!arg1 || isFoatingPermissionGranted())
								{
										if (arg1)
										{
												isFloatingEnabled="1";
												Log.e("isFloatingEnabled",isFloatingEnabled);
										}
										else
										{
												isFloatingEnabled="0";
												Log.e("isFloatingEnabled",isFloatingEnabled);
										}
								}
								else
								{
										// setChecked(false) runs this listener again with arg1
										// false. That pass skips the permission check and sets
										// isFloatingEnabled to "0", so the pending value matches
										// the switch.
										arg0.setChecked(false);
								}
						}
				});
				switch_auto_update=(Switch)view.findViewById(R.id.switch_auto_update);
				switch_auto_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						// Like most switches here, checked maps to "1" and unchecked to "0", and
						// the value stays in the field until Save.
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										IsAutoUpdateActive="1";
										Log.e("IsAutoUpdateActive",IsAutoUpdateActive);
								}
								else
								{
										IsAutoUpdateActive="0";
										Log.e("IsAutoUpdateActive",IsAutoUpdateActive);
								}
						}
				});
				switch_scroll_option=(Switch)view.findViewById(R.id.switch_scroll_option);
				switch_scroll_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isScorollEnabled="1";
										Log.e("isScorollEnabled",isScorollEnabled);
								}
								else
								{
										isScorollEnabled="0";
										Log.e("isScorollEnabled",isScorollEnabled);
								}
						}
				});
				switch_sort_option_songs=(Switch)view.findViewById(R.id.switch_sort_option_songs);
				switch_sort_option_songs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isSortSongsEnabled="1";
										Log.e("isSortSongsEnabled",isSortSongsEnabled);
								}
								else
								{
										isSortSongsEnabled="0";
										Log.e("isSortEnabled",isSortSongsEnabled);
								}
						}
				});
				switch_sort_option=(Switch)view.findViewById(R.id.switch_sort_option);
				switch_sort_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isSortEnabled="1";
										Log.e("isSortEnabled",isSortEnabled);
								}
								else
								{
										isSortEnabled="0";
										Log.e("isSortEnabled",isSortEnabled);
								}
						}
				});
				switch_screen=(Switch)view.findViewById(R.id.switch_screen);
				switch_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isScreenEnabled="1";
										Log.e("isScreenEnabled",isScreenEnabled);
								}
								else
								{
										isScreenEnabled="0";
										Log.e("isScreenEnabled",isScreenEnabled);
								}
						}
				});
				// The animation, MP3 tag, artwork, zombie and MP3 loader switches below all follow
				// the same two-state pattern as auto update.
				switch_animation=(Switch)view.findViewById(R.id.switch_animation);
				switch_animation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isAnimationdEnabled="1";
										Log.e("isAnimationdEnabled",isAnimationdEnabled);
								}
								else
								{
										isAnimationdEnabled="0";
										Log.e("isAnimationdEnabled",isAnimationdEnabled);
								}
						}

				});
				switch_mp3_tag=(Switch)view.findViewById(R.id.switch_mp3_tag);
				switch_mp3_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isMp3TagEnabled="1";
										Log.e("isMp3TagEnabled",isMp3TagEnabled);
								}
								else
								{
										isMp3TagEnabled="0";
										Log.e("isMp3TagEnabled",isMp3TagEnabled);
								}
						}

				});
				switch_artWork=(Switch)view.findViewById(R.id.switch_artWork);
				switch_artWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										IsArtWorkEnabled="1";

										Log.e("IsArtWorkEnabled",IsArtWorkEnabled);
								}
								else
								{
										IsArtWorkEnabled="0";

										Log.e("IsArtWorkEnabled",IsArtWorkEnabled);
								}
						}

				});
				switch_Zombie_mode=(Switch)view.findViewById(R.id.switch_Zombie_mode);
				switch_Zombie_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										isZombieEnabled="1";
										Log.e("isZombieEnabled",isZombieEnabled);
								}
								else
								{
										isZombieEnabled="0";
										Log.e("isZombieEnabled",isZombieEnabled);
								}
						}
				});
				switch_mp3_tag_auto_loader=(Switch)view.findViewById(R.id.switch_mp3_tag_auto_loader);
				switch_mp3_tag_auto_loader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if(arg1)
								{
										isMp3AutoLoaderEnabled="1";
										Log.e("isMp3AutoLoaderEnabled",isMp3AutoLoaderEnabled);
										
								}
								else
								{
										isMp3AutoLoaderEnabled="0";
										Log.e("isMp3AutoLoaderEnabled",isMp3AutoLoaderEnabled);
								}
						}
				});		
				switch_Saveto=(Switch)view.findViewById(R.id.switch_Saveto);
				// Turning SD saving on goes through two checks before the path list appears;
				// failing either of them turns the switch back off through NoSdCard.
				switch_Saveto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
						// getExternalFilesDirs exists only from API 19, hence the lint
						// suppression; the call sits behind Database.checkAndroidVersion().
						@SuppressLint("NewApi") 
						public void onCheckedChanged(CompoundButton arg0, boolean arg1)
						{
								if (arg1)
								{
										// When this check fails, SD saving is switched off and
										// setting_dialog_Message2 is shown; when the directory
										// check fails, setting_dialog_Message1 is shown instead.
										if(Database.checkAndroidVersion())
										{
												if(CheckSdCardExist())							
												{
														LinearLayout_MySdPath.setVisibility(View.VISIBLE);
														isSaveSDCardEnabled="1";
														Log.e("isSaveSDCardEnabled",isSaveSDCardEnabled);
														// Count is the 1-based position in the directory
														// array. Positions 1 to 4 fill path buttons 1 to 4
														// and later entries are ignored. A null entry leaves
														// its button hidden: with [primary, null], only
														// radioButtonPath1 appears.
														int Count=0;
														for (File f: getActivity().getExternalFilesDirs(null)) 
														{ 
																Count++;
																try
																{
																		if (f != null && Count==1) 
																		{
																				radioButtonPath1.setVisibility(View.VISIBLE);
																				radioButtonPath1.setText(""+f.getAbsolutePath());
																		}
																		if (f != null && Count==2) 
																		{ 
																				radioButtonPath2.setVisibility(View.VISIBLE);
																				radioButtonPath2.setText(""+f.getAbsolutePath());
																		}
																		if (f != null && Count==3) 
																		{ 
																				radioButtonPath3.setVisibility(View.VISIBLE);
																				radioButtonPath3.setText(f.getAbsolutePath());
																		}
																		if (f != null && Count==4) 
																		{ 
																				radioButtonPath4.setVisibility(View.VISIBLE);
																				radioButtonPath4.setText(f.getAbsolutePath());
																		}
																}
																catch(Exception e)
																{
																		e.printStackTrace();
																}
														}
												}											
												else {NoSdCard(1);}
										}
										else{NoSdCard(0);Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.setting_dialog_Message2), Toast.LENGTH_LONG).show();}
								}
								else
								{
										// The switch is already unchecked, so the
										// setChecked(false) inside NoSdCard makes no change and
										// does not run this listener again.
										NoSdCard(0);
										Log.e("isSaveSDCardEnabled",isSaveSDCardEnabled);
								}
						}
				});	
				radioGroup_record = (RadioGroup) view.findViewById(R.id.radioGroup_record);
				RadioMode0=(RadioButton)view.findViewById(R.id.radioButton_0);
				RadioMode1=(RadioButton)view.findViewById(R.id.radioButton_1);
				RadioMode2=(RadioButton)view.findViewById(R.id.radioButton_2);

				radioGroup_paths = (RadioGroup) view.findViewById(R.id.radioGroup_paths);
				radioButtonPath1=(RadioButton)view.findViewById(R.id.radioButtonPath1);
				radioButtonPath2=(RadioButton)view.findViewById(R.id.radioButtonPath2);
				radioButtonPath3=(RadioButton)view.findViewById(R.id.radioButtonPath3);
				radioButtonPath4=(RadioButton)view.findViewById(R.id.radioButtonPath4);

				// These listeners fire on both gaining and losing focus and check their button
				// either way; the RadioGroup then unchecks the other path buttons.
				radioButtonPath1.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
						public void onFocusChange(View v, boolean hasFocus)
						{
								radioButtonPath1.setChecked(true);
								Log.e("radioButtonPath1","ischecked");
						}
				}); 
				radioButtonPath2.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
						public void onFocusChange(View v, boolean hasFocus)
						{
								radioButtonPath2.setChecked(true);
								Log.e("radioButtonPath1","ischecked");
						}
				}); 
				radioButtonPath3.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
						public void onFocusChange(View v, boolean hasFocus)
						{
								radioButtonPath3.setChecked(true);
								Log.e("radioButtonPath1","ischecked");
						}
				}); 
				radioButtonPath4.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
						public void onFocusChange(View v, boolean hasFocus)
						{
								radioButtonPath4.setChecked(true);
								Log.e("radioButtonPath1","ischecked");
						}
				}); 


				// The Load* calls must run after every view lookup and listener above. Their
				// setChecked calls fire those listeners whenever the state changes. This means
				// loading the floating icon can show the permission toast, and
				// loading SD saving as "1" fills the path buttons through the switch_Saveto
				// listener before LoadCurrentSdPath checks the stored one.
				LoadSetting();
				LoadAutoPlaySetting();
				LoadArtWorkSetting();
				LoadMp3TagSetting();
				LoadMp3LoaderSetting();
				LoadZombieSetting();
				LoadSDCardSetting();
				LoadScreenSetting();

				// Neither button dismisses on its own; AlertDialog closes the dialog after either
				// click. Cancel's listener is empty, so nothing is written and the stored settings
				// stay as they were.
				builder
				.setView(view)
				.setTitle(getResources().getString(R.string.BaseMenu_Setting))
				.setNegativeButton(getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() 
				{
						public void onClick(DialogInterface arg0, int arg1) {
						}
				}).setPositiveButton(getResources().getString(R.string.btnSave), new DialogInterface.OnClickListener() 
				{
						// Writes each setting to its own preferences file with a synchronous
						// commit. The record mode and SD path come from the checked buttons, the
						// Wi-Fi flag from the checkbox, and the rest from the pending fields.
						public void onClick(DialogInterface arg0, int arg1)
						{
								SharedPreferences settings = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								String GetRecMode;
								// LoadSetting checks one of the three record buttons in every
								// branch, so a checked id exists here unless the user can clear
								// the group.
								int SelectedMode = radioGroup_record.getCheckedRadioButtonId();
								RadioMode = (RadioButton) view.findViewById(SelectedMode);
								GetRecMode=(String) RadioMode.getTag();
								Log.i("onCreateDialog", "TAG="+RadioMode.getTag());
								// The stored string is the button's tag; LoadSetting maps "2", "1"
								// and any other value back to RadioMode2, RadioMode1 and
								// RadioMode0.
								editor.putString("Record_setting", GetRecMode);
								editor.commit();

								SharedPreferences settings_Art = getActivity().getSharedPreferences("ArtWork_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor1 = settings_Art.edit();
								Log.e("IsArtWorkEnabled",IsArtWorkEnabled);
								editor1.putString("IsArtWorkEnabled", IsArtWorkEnabled);
								editor1.commit();

								SharedPreferences settings_mp3_tag_auto_loader = getActivity().getSharedPreferences("Mp3Tag_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = settings_mp3_tag_auto_loader.edit();
								Log.e("Mp3Tag_Setting",isMp3TagEnabled);
								editor2.putString("isMp3TagEnabled", isMp3TagEnabled);
								editor2.commit();	

								SharedPreferences settings_Zombie = getActivity().getSharedPreferences("Zombie_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor3 = settings_Zombie.edit();
								Log.e("Zombie_Setting",isZombieEnabled);
								editor3.putString("isZombieEnabled", isZombieEnabled);
								editor3.commit();	

								SharedPreferences settings_mp3_primary_loader = getActivity().getSharedPreferences("Mp3_loader_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor4 = settings_mp3_primary_loader.edit();
								Log.e("Mp3_loader_Setting",isMp3AutoLoaderEnabled);
								editor4.putString("isMp3AutoLoaderEnabled", isMp3AutoLoaderEnabled);
								editor4.commit();	
								Toast.makeText(getActivity(),getResources().getString(R.string.SettingDialog_Saved), Toast.LENGTH_SHORT).show();

								// Reads the checked path button's text as the path and its tag as
								// the position key; a button in radioGroup_paths has to be checked
								// for this lookup to return a view.
								int PathChosen = radioGroup_paths.getCheckedRadioButtonId();
								radioButtonPath0= (RadioButton) view.findViewById(PathChosen);
								String GetSdPath=radioButtonPath0.getText()+"";
								Log.i("SDCard Path", "Path="+radioButtonPath0.getText());

								SharedPreferences settings_Sdcard = getActivity().getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor5 = settings_Sdcard.edit();
								Log.e("isSaveSDCardEnabled",isSaveSDCardEnabled);
								// The path and its tag are written even when isSaveSDCardEnabled
								// is "0".
								editor5.putString("isSaveSDCardEnabled", isSaveSDCardEnabled);
								SdCardPath=GetSdPath;
								editor5.putString("SdCardPath", SdCardPath);
								// LoadCurrentSdPath later compares this tag with "1" to "4" to
								// decide which path button to check again.
								editor5.putString("SDCardTagPath", radioButtonPath0.getTag()+"");
								editor5.commit();	
								Log.e("SdCardPath",SdCardPath);

								SharedPreferences settings_Screen = getActivity().getSharedPreferences("Screen_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor6 = settings_Screen.edit();
								Log.e("isScreenEnabled",isScreenEnabled);
								editor6.putString("isScreenEnabled", isScreenEnabled);
								editor6.commit();	

								SharedPreferences settings_Anim = getActivity().getSharedPreferences("Animation_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor7 = settings_Anim.edit();
								Log.e("isAnimationdEnabled",isAnimationdEnabled);
								editor7.putString("isAnimationdEnabled", isAnimationdEnabled);
								editor7.commit();	

								SharedPreferences settings_Sort = getActivity().getSharedPreferences("Sort_station_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor8 = settings_Sort.edit();
								Log.e("isSortEnabled",isSortEnabled);
								editor8.putString("isSortEnabled", isSortEnabled);
								editor8.commit();

								SharedPreferences settings_Sort_songs = getActivity().getSharedPreferences("Sort_songs_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor9 = settings_Sort_songs.edit();
								Log.e("isSortSongsEnabled",isSortSongsEnabled);
								editor9.putString("isSortSongsEnabled", isSortSongsEnabled);
								editor9.commit();

								SharedPreferences settings_scroll = getActivity().getSharedPreferences("scroll_Setting", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor10 = settings_scroll.edit();
								Log.e("isScorollEnabled",isScorollEnabled);
								editor10.putString("isScorollEnabled", isScorollEnabled);
								editor10.commit();

								SharedPreferences settings_floating = getActivity().getSharedPreferences("Setting_floating_icon", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor11 = settings_floating.edit();
								Log.e("isFloatingEnabled",isFloatingEnabled);
								editor11.putString("isFloatingEnabled", isFloatingEnabled);
								editor11.commit();
								
								SharedPreferences settings_auto_update = getActivity().getSharedPreferences("Setting_auto_update", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor12 = settings_auto_update.edit();
								Log.e("IsAutoUpdateActive",IsAutoUpdateActive);
								editor12.putString("IsAutoUpdateActive", IsAutoUpdateActive);
								editor12.commit();

								SharedPreferences settings_auto_play = getActivity().getSharedPreferences("Setting_auto_play", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor13 = settings_auto_play.edit();
								Log.e("IsAutoPlayEnabled",IsAutoPlayEnabled);
								editor13.putString("IsAutoPlayEnabled", IsAutoPlayEnabled);
								editor13.commit();

								// Computed here from the checkbox rather than tracked by a
								// listener like the switches.
								if(checkBox_connectivity.isChecked())
								{
										IsWiFiOnlyEnabled="1";
								}
								else
								{
										IsWiFiOnlyEnabled="0";
								}
								SharedPreferences settings_Wifi = getActivity().getSharedPreferences("Setting_wifi_only", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor14 = settings_Wifi.edit();
								Log.e("IsWiFiOnlyEnabled",IsWiFiOnlyEnabled);
								editor14.putString("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);
								editor14.commit();	
								Toast.makeText(getActivity(),getResources().getString(R.string.SettingDialog_Saved), Toast.LENGTH_SHORT).show();
						}
				});
				// Create the AlertDialog object and return it
				Dialog dialog = builder.create();
				return dialog;
		}
		/**
		 * Turns SD saving off in both the switch and the pending field and hides the path list;
		 * only an argument of 1 also shows the no-card toast. If the switch was on,
		 * setChecked(false) re-enters the SD switch listener, which calls this method again with
		 * 0.
		 */
		private void NoSdCard(int NoSdcard)
		{
				switch_Saveto.setChecked(false);
				isSaveSDCardEnabled="0";
				LinearLayout_MySdPath.setVisibility(View.GONE);
				if(NoSdcard==1)
				{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.setting_dialog_Message1), Toast.LENGTH_LONG).show();
				}
		}
		/**
		 * Returns true whenever getExternalFilesDirs gives a non-null array with at least one
		 * slot. Entries inside may be null, so [primary, null] still counts as found.
		 */
		@SuppressLint("NewApi")
		boolean CheckSdCardExist()
		{
				int GetNPath=0;
				boolean RetVal=false;
				File[] F= getActivity().getExternalFilesDirs(null);
				if(F!=null) {GetNPath= F.length;}
				if(GetNPath>0)
				{
						RetVal=true;
				}
				return RetVal;
		}

		/**
		 * Sets the MP3 tag and artwork switches to state and locks or unlocks them, together with
		 * the three record buttons. The setChecked calls run those switches' listeners, so the
		 * matching pending fields follow.
		 */
		private void EnableDisable(boolean state)
		{
				switch_mp3_tag.setChecked(state);
				switch_artWork.setChecked(state);
				switch_mp3_tag.setEnabled(state);
				switch_artWork.setEnabled(state);
				RadioMode0.setEnabled(state);
				RadioMode1.setEnabled(state);
				RadioMode2.setEnabled(state);
		}

		/**
		 * Reads the MP3 auto-loader flag, defaulting to "1" when the key is missing. "0" and "1"
		 * set both field and switch; any other stored string leaves the field at its initial "0"
		 * and the switch as inflated.
		 */
		private void LoadMp3LoaderSetting()
		{
				String GetAutoMp3Tag;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("Mp3_loader_Setting", Context.MODE_PRIVATE);
				GetAutoMp3Tag = CountSettings.getString("isMp3AutoLoaderEnabled",DefaultMP3Loader);
				Log.i("Load",GetAutoMp3Tag);if(GetAutoMp3Tag.equals("0")) 
				{
						isMp3AutoLoaderEnabled="0";
						switch_mp3_tag_auto_loader.setChecked(false);
				}
				else if(GetAutoMp3Tag.equals("1")) 
				{
						isMp3AutoLoaderEnabled="1";
						switch_mp3_tag_auto_loader.setChecked(true);
				}
		}		
		/**
		 * Reads the SD saving flag, default "0". For "1", setChecked(true) runs the SD switch
		 * listener, which fills the path buttons or, if a check fails, turns saving back off;
		 * LoadCurrentSdPath then sees "0" in that case and does nothing.
		 */
		private void LoadSDCardSetting()
		{
				String GetSDCardTag;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
				GetSDCardTag = CountSettings.getString("isSaveSDCardEnabled",DefaultSaveSDCard);
				Log.i("Load",GetSDCardTag);if(GetSDCardTag.equals("0")) 
				{
						isSaveSDCardEnabled="0";
						switch_Saveto.setChecked(false);
				}
				else if(GetSDCardTag.equals("1")) 
				{
						isSaveSDCardEnabled="1";
						switch_Saveto.setChecked(true);
						LoadCurrentSdPath(CountSettings);
				}
		}
		/**
		 * Checks again the path button saved last time by matching its stored position tag with
		 * the directory's position in getExternalFilesDirs, refreshing that button's text and
		 * visibility.
		 */
		@SuppressLint("NewApi")
		private void LoadCurrentSdPath(SharedPreferences CountSettings)
		{
				if(isSaveSDCardEnabled.equals("1")) 
				{

						// The fallback "0" matches no position, so when no tag has been saved, no
						// path button is checked.
						String GetSDCardTag = CountSettings.getString("SDCardTagPath","0");
						Log.i("GetSDCardTag",GetSDCardTag);
						int Count=0;
						for (File f: getActivity().getExternalFilesDirs(null)) 
						{ 
								Count++;
								try
								{
										// Only the position equal to the tag is touched: with tag
										// "2" and two directories, only radioButtonPath2 is
										// checked.
										if (Count==1 && GetSDCardTag.equals("1")) 
										{ 
												radioButtonPath1.setText(""+f.getAbsolutePath());
												radioButtonPath1.setChecked(true);
												radioButtonPath1.setVisibility(View.VISIBLE);
										}
										if (Count==2 && GetSDCardTag.equals("2")) 
										{ 
												radioButtonPath2.setText(""+f.getAbsolutePath());
												radioButtonPath2.setChecked(true);
												radioButtonPath2.setVisibility(View.VISIBLE);
										}
										if (Count==3 && GetSDCardTag.equals("3")) 
										{ 
												radioButtonPath3.setText(""+f.getAbsolutePath());
												radioButtonPath3.setChecked(true);
												radioButtonPath3.setVisibility(View.VISIBLE);
										}
										if (Count==4 && GetSDCardTag.equals("4")) 
										{ 
												radioButtonPath4.setText(""+f.getAbsolutePath());
												radioButtonPath4.setChecked(true);
												radioButtonPath4.setVisibility(View.VISIBLE);
										}
										// This logs every entry that is not null.
										if (f != null) Log.e("EXTERNALSD",f.getAbsolutePath());
								}
								catch(Exception e)
								{
										// A null directory at the tagged position throws from
										// getAbsolutePath and lands here, so SD saving is turned
										// off; null entries at other positions are skipped by the
										// null-guarded log.
										NoSdCard(0);
										e.printStackTrace();
								}
						}


				}
		}
		/**
		 * Same "0"/"1" loading as the other switches, for zombie mode with default "0".
		 */
		private void LoadZombieSetting()
		{
				String GetZombieTag;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("Zombie_Setting", Context.MODE_PRIVATE);
				GetZombieTag = CountSettings.getString("isZombieEnabled",DefaultZombie);
				Log.i("Load",GetZombieTag);if(GetZombieTag.equals("0")) 
				{
						isZombieEnabled="0";
						switch_Zombie_mode.setChecked(false);
				}
				else if(GetZombieTag.equals("1")) 
				{
						isZombieEnabled="1";
						switch_Zombie_mode.setChecked(true);
				}
		}
		/**
		 * Same loading pattern for the MP3 tag switch, default "1".
		 */
		private void LoadMp3TagSetting()
		{
				String GetMp3Tag;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("Mp3Tag_Setting", Context.MODE_PRIVATE);
				GetMp3Tag = CountSettings.getString("isMp3TagEnabled",DefaultMP3Tag);
				Log.i("Load",GetMp3Tag);if(GetMp3Tag.equals("0")) 
				{
						isMp3TagEnabled="0";
						switch_mp3_tag.setChecked(false);
				}
				else if(GetMp3Tag.equals("1")) 
				{
						isMp3TagEnabled="1";
						switch_mp3_tag.setChecked(true);
				}
		}
		/**
		 * Same loading pattern for auto play, default "0".
		 */
		private void LoadAutoPlaySetting()
		{
				String GetAUtoPlay;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("Setting_auto_play", Context.MODE_PRIVATE);
				GetAUtoPlay = CountSettings.getString("IsAutoPlayEnabled",DefaultAutoPlay);
				Log.i("Load",GetAUtoPlay);if(GetAUtoPlay.equals("0")) 
				{
						IsAutoPlayEnabled="0";
						switch_auto_play.setChecked(false);
				}
				else if(GetAUtoPlay.equals("1")) 
				{
						IsAutoPlayEnabled="1";
						switch_auto_play.setChecked(true);
				}
		}
		/**
		 * Same loading pattern for artwork, default "1".
		 */
		private void LoadArtWorkSetting()
		{
				String GetArtWorkMode;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("ArtWork_Setting", Context.MODE_PRIVATE);
				GetArtWorkMode = CountSettings.getString("IsArtWorkEnabled",DefaultArtWork);
				Log.i("Load",GetArtWorkMode);if(GetArtWorkMode.equals("0")) 
				{
						IsArtWorkEnabled="0";
						switch_artWork.setChecked(false);
				}
				else if(GetArtWorkMode.equals("1")) 
				{
						IsArtWorkEnabled="1";
						switch_artWork.setChecked(true);
				}
		}
		/**
		 * Loads the recording mode and the Wi-Fi-only checkbox from two separate preference files.
		 */
		private void LoadSetting()
		{
				String GetRecMode,GetWifiMode;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
				GetRecMode = CountSettings.getString("Record_setting",DEFAULT);
				Log.i("Load",GetRecMode);
				// Example: nothing stored gives "2" and checks RadioMode2; "1" checks RadioMode1;
				// "0" or any other string checks RadioMode0.
				if(GetRecMode.equals(DEFAULT)) 
				{RadioMode2.setChecked(true);}else if(GetRecMode.equals("1")) {RadioMode1.setChecked(true);}else{RadioMode0.setChecked(true);}
				CountSettings = getActivity().getSharedPreferences("Setting_wifi_only", Context.MODE_PRIVATE);
				GetWifiMode = CountSettings.getString("IsWiFiOnlyEnabled",DefaultWifiEnabled);
				// Any stored value other than "1", including a missing key, leaves the checkbox
				// unchecked.
				Log.i("GetWifiMode",GetWifiMode);if(GetWifiMode.equals("1")) {checkBox_connectivity.setChecked(true);}else{checkBox_connectivity.setChecked(false);}
		}
		/**
		 * Loads seven display and behaviour flags, each from its own preferences file, with the
		 * same "0"/"1" pattern; strings other than those two leave field and switch unchanged.
		 */
		private void LoadScreenSetting()
		{

				String GetScreenTag,GetScreenTag_anim,GetScreenSort_station,GetScreenSort_songs,GetScreenSort_scroll,GetFloatingEnabled,GetAutoUpdate;
				SharedPreferences CountSettings = getActivity().getSharedPreferences("Screen_Setting", Context.MODE_PRIVATE);
				GetScreenTag = CountSettings.getString("isScreenEnabled",DefaultScreen);
				Log.i("GetScreenTag",GetScreenTag);if(GetScreenTag.equals("0")) 
				{
						isScreenEnabled="0";
						switch_screen.setChecked(false);
				}
				else if(GetScreenTag.equals("1")) 
				{
						isScreenEnabled="1";
						switch_screen.setChecked(true);
				}
				CountSettings = getActivity().getSharedPreferences("Animation_Setting", Context.MODE_PRIVATE);
				GetScreenTag_anim = CountSettings.getString("isAnimationdEnabled",DefaultAnimation);
				Log.i("GetScreenTag_anim",GetScreenTag_anim);if(GetScreenTag_anim.equals("0")) 
				{
						isAnimationdEnabled="0";
						switch_animation.setChecked(false);
				}
				else if(GetScreenTag_anim.equals("1")) 
				{
						isAnimationdEnabled="1";
						switch_animation.setChecked(true);
				}
				CountSettings = getActivity().getSharedPreferences("Sort_station_Setting", Context.MODE_PRIVATE);
				GetScreenSort_station = CountSettings.getString("isSortEnabled",DefaultSortStations);
				Log.i("GetScreenSort_station",GetScreenSort_station);if(GetScreenSort_station.equals("0")) 
				{
						isSortEnabled="0";
						switch_sort_option.setChecked(false);

				}
				else if(GetScreenSort_station.equals("1")) 
				{
						isSortEnabled="1";
						switch_sort_option.setChecked(true);
				}
				CountSettings = getActivity().getSharedPreferences("Sort_songs_Setting", Context.MODE_PRIVATE);
				GetScreenSort_songs = CountSettings.getString("isSortSongsEnabled",DefaultSortSongs);
				Log.i("GetScreenSort_songs",GetScreenSort_songs);if(GetScreenSort_songs.equals("0")) 
				{
						isSortSongsEnabled="0";
						switch_sort_option_songs.setChecked(false);
				}
				else if(GetScreenSort_songs.equals("1")) 
				{
						isSortSongsEnabled="1";
						switch_sort_option_songs.setChecked(true);
				}
				CountSettings = getActivity().getSharedPreferences("scroll_Setting", Context.MODE_PRIVATE);
				GetScreenSort_scroll = CountSettings.getString("isScorollEnabled",DefaultAutoScroll);
				Log.i("GetScreenSort_scroll",GetScreenSort_scroll);if(GetScreenSort_scroll.equals("0")) 
				{
						isScorollEnabled="0";
						switch_scroll_option.setChecked(false);
				}
				else if(GetScreenSort_scroll.equals("1")) 
				{
						isScorollEnabled="1";
						switch_scroll_option.setChecked(true);
				}
				CountSettings = getActivity().getSharedPreferences("Setting_floating_icon", Context.MODE_PRIVATE);
				GetFloatingEnabled = CountSettings.getString("isFloatingEnabled",DefaultFloatingIcon);
				Log.i("isFloatingEnabled",GetFloatingEnabled);if(GetFloatingEnabled.equals("0")) 
				{
						isFloatingEnabled="0";
						switch_screen_floating.setChecked(false);
				}
				else if(GetFloatingEnabled.equals("1")) 
				{
						isFloatingEnabled="1";
						// On API 23 and up without overlay permission, this setChecked(true) runs
						// the floating listener, which opens the permission screen and resets the
						// switch. The pending value then becomes "0", and a later Save stores it.
						switch_screen_floating.setChecked(true);
				}
				
				CountSettings = getActivity().getSharedPreferences("Setting_auto_update", Context.MODE_PRIVATE);
				// Auto update defaults to "0" when never saved.
				GetAutoUpdate = CountSettings.getString("IsAutoUpdateActive",DefaultAutoUpdate);
				Log.i("GetAutoUpdate",GetAutoUpdate);if(GetAutoUpdate.equals("0")) 
				{
						IsAutoUpdateActive="0";
						switch_auto_update.setChecked(false);
				}
				else if(GetAutoUpdate.equals("1")) 
				{
						IsAutoUpdateActive="1";
						switch_auto_update.setChecked(true);
				}
		}
}
