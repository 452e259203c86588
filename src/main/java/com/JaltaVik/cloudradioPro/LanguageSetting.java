/*
 * Shows a dark-themed dialog with one radio button per supported language and saves the user's
 * choice. When the dialog is built, LoadCurrentLang checks the button for the saved language, or
 * for the device language if none was saved, and applies that locale at once. After that, each
 * check in the radio group only records an index in LangIndex. Save writes the index and its code
 * to TinyDB under "LangIndex" and "DefLang", applies the locale through setLocale, and shows a
 * notice. LangIndex is the state shared by the listener, the Save handler, LoadCurrentLang and
 * setLocale, and it has to be a valid index into Lang whenever Save is pressed.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.Locale;

import com.JaltaVik.cloudradioPro.util.TinyDB;

public class LanguageSetting extends DialogFragment {

    /**
     * Set from getActivity in onCreateDialog; AlertConfirm builds its dialog on it, so
     * AlertConfirm only works after onCreateDialog has run.
     */
    private Context context;

    private RadioGroup radioGroup;

    /**
     * Created in onCreateDialog and read by LoadCurrentLang and the Save handler; it holds the two
     * keys "LangIndex" and "DefLang".
     */
    private TinyDB tinyDB;

    /**
     * Both switches below depend on this order: onCheckedChanged maps a button to an index, and
     * LoadCurrentLang maps the index back to a button. Entries 19 and 20 are both "zh"; setLocale
     * gives index 20 the Taiwan region.
     */
    String[] Lang = {"en", "ar", "cs", "da", "de", "el", "es", "fi", "fr", "hu", "it", "ja", "ko", "nl", "pl", "pt", "ru", "nb", "tr", "zh", "zh"};
    /**
     * Starts at -1, meaning nothing is chosen yet. The Save handler indexes Lang with it, so it
     * must be in 0..20 by then; LoadCurrentLang and the radio listener set values in that range.
     */
    private int LangIndex = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);


        LayoutInflater inflater = getActivity().getLayoutInflater();
        context = getActivity();

        View view = inflater.inflate(R.layout.fragment_language_setting, null);


        tinyDB = new TinyDB(context);

        radioGroup = (RadioGroup) view.findViewById(R.id.myRadioGroup);
        // Maps each button id to that language's position in Lang and only records it; nothing is
        // stored or applied until Save. For example, TraditionalChinese gives 20, where Lang[20]
        // is "zh".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Arabic: {
                        LangIndex = 1;
                        break;
                    }
                    case R.id.Corean: {
                        LangIndex = 12;
                        break;
                    }

                    case R.id.Czech: {
                        LangIndex = 2;
                        break;
                    }

                    case R.id.Danish: {
                        LangIndex = 3;
                        break;
                    }

                    case R.id.English: {
                        LangIndex = 0;
                        break;
                    }

                    case R.id.French: {
                        LangIndex = 8;
                        break;
                    }

                    case R.id.German: {
                        LangIndex = 4;
                        break;
                    }
                    case R.id.Hungarian: {
                        LangIndex = 9;
                        break;
                    }

                    case R.id.Greece: {
                        LangIndex = 5;
                        break;
                    }

                    case R.id.Italien: {
                        LangIndex = 10;
                        break;
                    }

                    case R.id.Japenese: {
                        LangIndex = 11;
                        break;
                    }

                    case R.id.Nederlands: {
                        LangIndex = 13;
                        break;
                    }

                    case R.id.Norwegian: {
                        LangIndex = 17;
                        break;
                    }
                    case R.id.Polish: {
                        LangIndex = 14;
                        break;
                    }

                    case R.id.Portuguese: {
                        LangIndex = 15;
                        break;
                    }

                    case R.id.Russian: {
                        LangIndex = 16;
                        break;
                    }

                    case R.id.SimplifiedChinese: {
                        LangIndex = 19;
                        break;
                    }

                    case R.id.Spanish: {
                        LangIndex = 6;
                        break;
                    }
                    case R.id.Suomi: {
                        LangIndex = 7;
                        break;
                    }

                    case R.id.TraditionalChinese: {
                        LangIndex = 20;
                        break;
                    }
                    case R.id.Turkish: {
                        LangIndex = 18;
                        break;
                    }


                    // An id not listed above, including the -1 that a cleared group reports, falls
                    // back to index 0, "en".
                    default: {
                        LangIndex = 0;
                        break;
                    }

                }
            }
        });


        builder.setTitle(R.string.choose_lang);


        // Cancel only closes the dialog, so a new check is not stored. The locale that
        // LoadCurrentLang applied while building the dialog stays in effect.
        builder.setNegativeButton(getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog

            }
        });

        // Storing happens before setLocale runs, and LangIndex is still set when setLocale reads
        // it. For Traditional Chinese this stores 20 and "zh", and setLocale("zh") sees LangIndex
        // 20 and picks Locale.TRADITIONAL_CHINESE.
        builder.setPositiveButton(getResources().getString(R.string.btnSave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                tinyDB.putInt("LangIndex", LangIndex);
                tinyDB.putString("DefLang", Lang[LangIndex]);
                setLocale(Lang[LangIndex]);
                // Both buttons of the notice only close it; the language has already been saved
                // and applied at this point.
                AlertConfirm();
            }
        });
        // Runs after the listener is registered, so its setChecked call also passes through the
        // listener, which maps the button back to the same index.
        LoadCurrentLang(view);


        builder.setView(view);
        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * On API 21 and above the notice uses the Material alert theme; older versions use the default
     * theme. It is built on the stored context rather than on the fragment.
     */
    private void AlertConfirm() {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(R.string.language)
                .setMessage(R.string.lang_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }




    /**
     * Resolves which language to show as checked. It uses the saved code first, then the device
     * language, and falls back to index 0. It then checks the matching button and applies that
     * locale. The whole body sits in one try, so any exception leaves the checks and LangIndex as
     * far as they got.
     */
    private void LoadCurrentLang(View view) {
        try {

            LangIndex = tinyDB.getInt("LangIndex");
            String DefLang = tinyDB.getString("DefLang");
            // Only the language part of the device locale is used; any region is ignored when
            // matching against Lang.
            String LocalLanguage=Locale.getDefault().getLanguage();
            Log.i("LanguageSetting", LocalLanguage+" "+DefLang);
            // An empty DefLang sends the lookup to the device language instead. Example: a saved
            // "pt" with a stale index of 3 fails the match at Lang[3] ("da"), so indexOf gives 15.
            if(!DefLang.equals("")){
          // The saved index is kept when it matches the code, so a saved "zh" can resolve to 20.
          int  IndexOfLang = (LangIndex >= 0 && LangIndex < Lang.length && Lang[LangIndex].equals(DefLang)) ? LangIndex : Arrays.asList(Lang).indexOf(DefLang);
                Log.i("Language0", IndexOfLang + "");

                if(IndexOfLang==-1)
                LangIndex=0;
                else
                    LangIndex=IndexOfLang;
            }
            else{
                // indexOf returns the first match. A device language of "zh" therefore resolves to
                // 19 (Simplified Chinese), never to 20. Example: device "fr" gives 8, and a code
                // not in Lang, such as "sv", gives -1 and then 0.
                int IndexOfLang = Arrays.asList(Lang).indexOf(LocalLanguage);
                Log.i("Language1", IndexOfLang + "");

                if(IndexOfLang==-1)
                    LangIndex=0;
                else
                    LangIndex=IndexOfLang;

            }
            Log.i("Language3", LangIndex + "");


            // Maps the index back to its button; this must mirror the listener's mapping in
            // onCheckedChanged. Each case also applies the locale at once, so the app uses the
            // saved language as soon as the dialog is built.
            switch (LangIndex) {
                case 0: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.English);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    setLocale(Lang[LangIndex]);
                    break;
                }
                case 1: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Arabic);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 2: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Czech);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 3: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Danish);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 4: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.German);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 5: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Greece);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 6: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Spanish);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }
                case 7: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Suomi);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 8: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.French);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }
                case 9: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Hungarian);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 10: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Italien);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 11: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Japenese);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 12: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Corean);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 13: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Nederlands);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 14: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Polish);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 15: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Portuguese);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 16: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Russian);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 17: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Norwegian);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 18: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.Turkish);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 19: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.SimplifiedChinese);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

                case 20: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.TraditionalChinese);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }
                default: {
                    RadioButton button = (RadioButton) view.findViewById(R.id.English);
                    button.setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                }

            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Changes the locale on the Resources configuration. Locale(lang) carries no region, so index
     * 20 uses Traditional Chinese instead. getResources throws when the fragment is detached, and the
     * catch turns that into a no-op.
     */
    public void setLocale(String lang) {


        try {
            // Example: "zh" with LangIndex 19 becomes new Locale("zh") with no region, while "zh"
            // with LangIndex 20 becomes Taiwan Traditional Chinese.
            Locale myLocale = (LangIndex == 20 && "zh".equals(lang)) ? Locale.TRADITIONAL_CHINESE : new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // This changes the Configuration object held by these Resources and pushes it back.
            // Strings loaded afterwards through these Resources use the new locale, but views
            // already on screen keep their current text.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
        } catch (Exception ex) {
        }

    }


}
