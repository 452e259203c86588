/*
 * Reuses the add-station form to edit a saved station: onCreate reads one myradios row into the
 * form, and Save writes the trimmed texts back to that row, shows whether a row changed and
 * closes. Column i is always read into, and saved from, field i.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.databinding.ActivityMyRadioBinding;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

/**
 * Edits one of my stations (the myradios row of the "station_code" extra) in the add form.
 */
public class MyRadioActivity_update extends AppCompatActivity {
    /**
     * Order matters: the query returns the columns in this order, and both loops pair index i here
     * with fields[i].
     */
    private static final String[] COLUMNS = {"name", "listen_url", "url", "genre_name", "language",
            "region_name", "description", "bitrate", "logo"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMyRadioBinding binding = ActivityMyRadioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.buttonAddTryMe.setVisibility(View.GONE);
        binding.buttonAddGetItLogo.setVisibility(View.GONE);
        final EditText[] fields = {binding.editTextAddName, binding.editTextAddUrl, binding.editTextAddUrlStation,
                binding.editTextAddGenre, binding.editTextAddLanguage, binding.editTextAddRegion,
                binding.editTextAddDescription, binding.editTextAddBitRate, binding.editTextAddLogoUrl};
        // Held as an array so it serves as the selection arguments of both the query and the later
        // update.
        final String[] code = {getIntent().getStringExtra("station_code")};
        SQLiteDatabase db = new StationSqlHelper(this).getReadableDatabase();
        try (Cursor c = db.query("myradios", COLUMNS, "station_code=?", code, null, null, null)) {
            // With no matching row the fields stay empty, and a later save updates nothing and
            // shows the error toast.
            if (c.moveToFirst()) {
                for (int i = 0; i < fields.length; i++) fields[i].setText(c.getString(i));
            }
        } finally {
            // The try closes the cursor before this finally runs, so the database is closed only
            // after the cursor.
            db.close();
        }
        binding.buttonAddSave.setOnClickListener(v -> {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.length; i++) values.put(COLUMNS[i], fields[i].getText().toString().trim());
            SQLiteDatabase dbw = new StationSqlHelper(this).getWritableDatabase();
            boolean updated = dbw.update("myradios", values, "station_code=?", code) > 0;
            dbw.close();
            Toast.makeText(this, updated ? R.string.my_radio_insertion_success : R.string.my_radio_insertion_error,
                    Toast.LENGTH_SHORT).show();
            finish();
        });
        binding.buttonAddCancel.setOnClickListener(v -> finish());
    }
}
