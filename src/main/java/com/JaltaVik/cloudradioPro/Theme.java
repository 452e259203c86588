/*
 * Dialog for choosing the app look, either from nine image tiles or from the Default, Dark and
 * Cancel buttons. onCreateDialog inflates the layout and binds the tiles, then loads each
 * thumbnail through ImageLoader (LoadDrawable) and attaches click handlers (Setup). It then
 * creates the dialog and stores it in the dialog field so the tile handlers can close it. Every
 * choice follows the same steps: close the dialog, store a numeric theme id with SaveTheme, apply
 * the matching style to the host activity and recreate it. Default stores 0, Dark stores 1 and the
 * tiles store 2 to 10.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Theme extends DialogFragment {
    /**
     * Assigned only at the end of onCreateDialog, after the tile listeners are registered; a tile
     * can be tapped only once the dialog is shown, by which time the field is set.
     */
    Dialog dialog;
    private ImageView ImageView_theme_endless_river;
    private ImageView ImageView_theme_timber;
    private ImageView ImageView_theme_green_and_blue;
    private ImageView ImageView_theme_bright_vault;
    private ImageView ImageView_theme_frost;
    private ImageView ImageView_theme_very_blue;
    private ImageView ImageView_theme_aqua_marine;
    private ImageView ImageView_theme_sea_weed;
    private ImageView ImageView_theme_venice;

    private void LoadDrawable() {

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("drawable://2131166036",
                ImageView_theme_aqua_marine);
        imageLoader.displayImage("drawable://2131166041",
                ImageView_theme_sea_weed);
        imageLoader.displayImage("drawable://2131166038",
                ImageView_theme_endless_river);
        imageLoader.displayImage("drawable://2131166042",
                ImageView_theme_timber);
        imageLoader.displayImage("drawable://2131166040",
                ImageView_theme_green_and_blue);
        imageLoader.displayImage("drawable://2131166037",
                ImageView_theme_bright_vault);
        imageLoader.displayImage("drawable://2131166039",
                ImageView_theme_frost);
        imageLoader.displayImage("drawable://2131166044",
                ImageView_theme_very_blue);
        imageLoader.displayImage("drawable://2131166043",
                ImageView_theme_venice);


    }

    /**
     * Each handler uses getActivity(), so a tap only works while the fragment is attached to its
     * activity.
     */
    private void Setup() {
        ImageView_theme_aqua_marine
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        // Tile ids run from 2 to 10; for example, aqua marine stores 2 and endless
                        // river stores 10.
                        SaveTheme(2);
                        // The id is committed before recreate(), so the value is already saved
                        // when the activity is rebuilt with the new style.
                        getActivity().setTheme(R.style.AppBaseThemeDark_aqua_marine);
                        getActivity().recreate();
                    }
                });
        ImageView_theme_sea_weed
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(3);
                        getActivity().setTheme(R.style.AppBaseThemeDark_sea_weed);
                        getActivity().recreate();
                    }
                });


        ImageView_theme_timber
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(4);
                        getActivity().setTheme(R.style.AppBaseThemeDark_timber);
                        getActivity().recreate();
                    }
                });


        ImageView_theme_green_and_blue
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(5);
                        getActivity().setTheme(R.style.AppBaseThemeDark_green_and_blue);
                        getActivity().recreate();
                    }
                });


        ImageView_theme_bright_vault
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(6);
                        getActivity().setTheme(R.style.AppBaseThemeDark_bright_vault);
                        getActivity().recreate();
                    }
                });


        ImageView_theme_frost
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        // Tapping the frost tile, for example, leaves theme_id = 7 in the "theme"
                        // preferences.
                        SaveTheme(7);
                        getActivity().setTheme(R.style.AppBaseThemeDark_frost);
                        getActivity().recreate();
                    }
                });


        ImageView_theme_very_blue
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(8);
                        getActivity().setTheme(R.style.AppBaseThemeDark_very_blue);
                        getActivity().recreate();
                    }
                });

        ImageView_theme_venice
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(9);
                        getActivity().setTheme(R.style.AppBaseThemeDark_venice);
                        getActivity().recreate();
                    }
                });


        ImageView_theme_endless_river
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(10);
                        getActivity().setTheme(R.style.AppBaseThemeDark_endless_river);
                        getActivity().recreate();
                    }
                });


    }

    /**
     * Overwrites any earlier choice under "theme_id" in the "theme" file; commit writes
     * synchronously before the caller recreates the activity.
     */
    private void SaveTheme(int theme) {
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("theme", 0);
        SharedPreferences.Editor editor = sharedPreferences1.edit();

        editor.putInt("theme_id", theme);
        editor.commit();


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        super.onCreate(savedInstanceState);
        // DialogBoxStyle themes the dialog frame itself, separate from the app theme the user is
        // choosing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.activity_theme, null);

        ImageView_theme_aqua_marine = (ImageView) view
                .findViewById(R.id.ImageView_theme_aqua_marine);

        ImageView_theme_sea_weed = (ImageView) view
                .findViewById(R.id.ImageView_theme_sea_weed);

        ImageView_theme_endless_river = (ImageView) view
                .findViewById(R.id.ImageView_theme_endless_river);

        ImageView_theme_timber = (ImageView) view
                .findViewById(R.id.ImageView_theme_timber);
        ImageView_theme_green_and_blue = (ImageView) view
                .findViewById(R.id.ImageView_theme_green_and_blue);
        ImageView_theme_bright_vault = (ImageView) view
                .findViewById(R.id.ImageView_theme_bright_vault);
        ImageView_theme_aqua_marine = (ImageView) view
                .findViewById(R.id.ImageView_theme_aqua_marine);
        ImageView_theme_frost = (ImageView) view
                .findViewById(R.id.ImageView_theme_frost);
        ImageView_theme_very_blue = (ImageView) view
                .findViewById(R.id.ImageView_theme_very_blue);
        ImageView_theme_venice = (ImageView) view
                .findViewById(R.id.ImageView_theme_venice);
        // Both calls depend on the lookups above, because they dereference every tile field.
        LoadDrawable();
        Setup();

        builder.setPositiveButton("Default Theme",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This parameter hides the dialog field; it is the AlertDialog whose
                        // button was pressed.
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        // Id 0 stands for the default style, id 1 (the Dark button below) for the
                        // plain dark style.
                        SaveTheme(0);
                        getActivity().setTheme(R.style.AppBaseTheme);
                        getActivity().recreate();

                    }
                });


        builder.setNegativeButton("Dark Theme",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }
                        SaveTheme(1);
                        getActivity().setTheme(R.style.AppBaseThemeDark);
                        getActivity().recreate();

                    }
                });
        // Cancel only closes the dialog; the stored theme and the activity stay unchanged.
        builder.setNeutralButton(getResources().getString(R.string.btnCancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();

                        }

                    }
                });


        // The custom tile view is set on the builder before create() is called, so the dialog
        // contains both the tiles and the three buttons.
        builder.setView(view);

        // Create the AlertDialog object and return it
        dialog=builder.create();
        return dialog;
    }
}
