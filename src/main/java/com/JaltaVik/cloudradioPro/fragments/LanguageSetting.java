/*
 * Offers a dialog in which the user picks the app language from radio buttons. onCreateDialog
 * inflates the layout and registers a listener that turns the checked button into an index into
 * Lang. It then calls LoadCurrentLang, which checks the button for the saved or device language
 * and applies that locale; because the listener is registered first, this preselection also passes
 * through it. Save stores the index and code with TinyDB, applies the locale through setLocale and
 * opens a confirmation alert. LangIndex is the state shared by these steps.
 */
package com.JaltaVik.cloudradioPro.fragments;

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

import androidx.appcompat.app.AlertDialog;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.TinyDB;

import java.util.Arrays;
import java.util.Locale;

public class LanguageSetting extends DialogFragment {



    private Context context;
    private RadioGroup radioGroup;
    private TinyDB tinyDB;
    /**
     * Language codes indexed by LangIndex, with 22 entries at indices 0 to 21. The listener's case
     * values and LoadCurrentLang's switch both depend on this order. setLocale maps "hk", "tw" and
     * "br" to Chinese and Brazilian Portuguese locales.
     */
    String[] Lang={"en","ar","cs","da","de","el","es","fi","fr","hu","it","ja","ko","nl","pl","pt","ru","nb","tr","hk","tw","br"};
    /**
     * Holds -1 until the listener or LoadCurrentLang sets it to an index into Lang.
     */
    private int LangIndex=-1;
    public LanguageSetting()
    {

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AlertDialog.Builder builder =  new AlertDialog.Builder(getActivity(),R.style.DialogBoxStyle);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        context =getActivity();
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        View v = inflater.inflate(R.layout.fragment_language_setting, null);
        tinyDB=new TinyDB(context);
        radioGroup = (RadioGroup) v.findViewById(R.id.myRadioGroup);
        // Maps each radio button to its position in Lang; for example, Russian gives 16, and
        // Lang[16] is "ru". An unknown id falls back to 0, English. Nothing is stored until the
        // Save button is pressed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.English:
                        LangIndex=0;
                        break;
                    case R.id.Arabic:
                        LangIndex=1;
                        break;
                    case R.id.Czech:
                        LangIndex=2;
                        break;
                    case R.id.Danish:
                        LangIndex=3;
                        break;
                    case R.id.German:
                        LangIndex=4;
                        break;
                    case R.id.Greece:
                        LangIndex=5;
                        break;
                    case R.id.Spanish:
                        LangIndex=6;
                        break;
                    case R.id.Suomi:
                        LangIndex=7;
                        break;
                    case R.id.French:
                        LangIndex=8;
                        break;
                    case R.id.Hungarian:
                        LangIndex=9;
                        break;
                    case R.id.Italien:
                        LangIndex=10;
                        break;
                    case R.id.Japenese:
                        LangIndex=11;
                        break;
                    case R.id.Corean:
                        LangIndex=12;
                        break;
                    case R.id.Nederlands:
                        LangIndex=13;
                        break;
                    case R.id.Polish:
                        LangIndex=14;
                        break;
                    case R.id.Portuguese:
                        LangIndex=15;
                        break;
                    // Brazilian Portuguese sits last in Lang, so its index is 21 rather than the
                    // number after Portuguese.
                    case R.id.PortugalBrazil:
                        LangIndex=21;
                        break;
                    case R.id.Russian:
                        LangIndex=16;
                        break;
                    case R.id.Norwegian:
                        LangIndex=17;
                        break;
                    case R.id.Turkish:
                        LangIndex=18;
                        break;
                    // Index 19 holds "hk", so Simplified Chinese is stored as "hk" under
                    // "DefLang".
                    case R.id.SimplifiedChinese:
                        LangIndex=19;
                        break;
                    case R.id.TraditionalChinese:
                        LangIndex=20;
                        break;
                    default:
                        LangIndex=0;
                        break;
                }

            }

        });

        builder.setTitle(R.string.choose_lang);
        // Cancel only closes the dialog: a selection made in the radio group is neither stored nor
        // applied. The locale set by LoadCurrentLang when the dialog opened stays in effect.
        builder.setNegativeButton(getResources().getString(R.string.btnCancel),new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });



        builder.setPositiveButton(getResources().getString(R.string.btnSave), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The code under "DefLang" is what LoadCurrentLang resolves the selection from
                // next time. The index under "LangIndex" is read there too, but it is replaced by
                // that code's position in Lang.
                tinyDB.putInt("LangIndex",LangIndex);
                tinyDB.putString("DefLang",Lang[LangIndex]);
                // Changes the locale of the fragment's Resources at once; views already inflated
                // keep their current text.
                setLocale(Lang[LangIndex]);
                AlertConfirm();

            }
        });
        LoadCurrentLang(v);
        builder.setView(v);


        return builder.create();
    }
    /**
     * A confirmation alert built on the activity context with the platform Material alert theme.
     * Neither button changes any state, so both only close it.
     */
    private void AlertConfirm() {

        new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle(R.string.language)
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
     * Picks the index to preselect: the stored "DefLang" code if one was saved, otherwise the
     * device's default language. Any code not in Lang falls back to 0, English. For example, with
     * nothing saved and a German device, "de" is found at 4, so German is checked and
     * setLocale("de") runs. A device in Chinese reports "zh", which is not in Lang, so English is
     * chosen. Any exception, such as one from TinyDB, is swallowed and skips the preselection.
     */
    private void LoadCurrentLang(View v)
    {
        try
        {
            LangIndex = tinyDB.getInt("LangIndex");
            String language = tinyDB.getString("DefLang");
            String LocalDefultLang=Locale.getDefault().getLanguage();
            Log.i("LanguageSetting",LocalDefultLang +" "+language);
                if(!language.equals(""))
                {
                  // A stored code is matched against Lang by position; "br" gives 21.
                  int LocalIndex=Arrays.asList(Lang).indexOf(language);
                    Log.i("Language0",""+LocalIndex);
                    if(LocalIndex==-1)
                    {LangIndex=0;}
                    else
                    {LangIndex=LocalIndex;}
                }
                else
                {
                    int LocalIndex=Arrays.asList(Lang).indexOf(LocalDefultLang);
                    Log.i("Language1",""+LocalIndex);
                    if(LocalIndex==-1)
                    {LangIndex=0;}
                    else
                    {LangIndex=LocalIndex;}

                }
            Log.i("Language3",""+LangIndex);
            // Besides checking the button, each case applies the locale, so merely opening the
            // dialog switches resources to the resolved language. The default branch is not
            // reached, since LangIndex is 0 to 21 after the lookup above.
            switch(LangIndex){
                case 0:
                    ((RadioButton)v.findViewById(R.id.English)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    setLocale(Lang[LangIndex]);
                    break;
                case 1:
                    ((RadioButton)v.findViewById(R.id.Arabic)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 2:
                    ((RadioButton)v.findViewById(R.id.Czech)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 3:
                    ((RadioButton)v.findViewById(R.id.Danish)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 4:
                    ((RadioButton)v.findViewById(R.id.German)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 5:
                    ((RadioButton)v.findViewById(R.id.Greece)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 6:
                    ((RadioButton)v.findViewById(R.id.Spanish)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 7:
                    ((RadioButton)v.findViewById(R.id.Suomi)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 8:
                    ((RadioButton)v.findViewById(R.id.French)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 9:
                    ((RadioButton)v.findViewById(R.id.Hungarian)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 10:
                    ((RadioButton)v.findViewById(R.id.Italien)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 11:
                    ((RadioButton)v.findViewById(R.id.Japenese)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 12:
                    ((RadioButton)v.findViewById(R.id.Corean)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 13:
                    ((RadioButton)v.findViewById(R.id.Nederlands)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 14:
                    ((RadioButton)v.findViewById(R.id.Polish)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 15:
                    ((RadioButton)v.findViewById(R.id.Portuguese)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 16:
                    ((RadioButton)v.findViewById(R.id.Russian)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 17:
                    ((RadioButton)v.findViewById(R.id.Norwegian)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 18:
                    ((RadioButton)v.findViewById(R.id.Turkish)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 19:
                    ((RadioButton)v.findViewById(R.id.SimplifiedChinese)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 20:
                    ((RadioButton)v.findViewById(R.id.TraditionalChinese)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                case 21:
                    ((RadioButton)v.findViewById(R.id.PortugalBrazil)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
                default:
                    ((RadioButton)v.findViewById(R.id.English)).setChecked(true);
                    setLocale(Lang[LangIndex]);
                    break;
            }
        }
        catch (Exception er)
        {

        }

    }
    /**
     * Builds a locale whose country is the upper-cased code, e.g. "fr" gives fr_FR. "hk" gives
     * zh_CN, "tw" gives zh_TW, and "br" gives pt_BR. Failures are ignored and leave the configuration
     * unchanged.
     */
    public void setLocale(String lang) {
// Example: "ru" gives ru_RU. For "br", the code first builds br_BR, which the check below replaces
// with pt_BR.
try {
    String lang1 = lang.toUpperCase();
    // "hk" and "tw" are both mapped to Chinese
    if (lang.equals("hk") || lang.equals("tw")) {
        lang1 = lang.equals("hk") ? "CN" : "TW";
        lang = "zh";
    }
    Locale myLocale = new Locale(lang, lang1.toUpperCase());
    if (lang.equals("br")) {
        myLocale = new Locale("pt", "BR");
    }
    // The locale is written through the Configuration.locale field and applied with
    // updateConfiguration and the current display metrics, on the Resources returned by
    // getResources(). Strings resolved through those Resources afterwards use it.
    Resources res = getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration conf = res.getConfiguration();
    conf.locale = myLocale;
    res.updateConfiguration(conf, dm);
}
catch (Exception er)
{

}
    }
}
