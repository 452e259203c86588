/*
 * Lists the stations of the table named by the "station_table" extra in a vertical, divided list.
 * It is opened from the car-mode buttons. When the table gives no stations, it shows a toast and
 * finishes, which returns to the car-mode screen.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.CarModeItemStationAdapter;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.ArrayList;

public class CarModeStations extends AppCompatActivity{

    private Activity context;
    private RecyclerView recycler_view;
    private CarModeItemStationAdapter carModeItemStationAdapter;
    ArrayList<Station> itemsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_mode_stations);
        context = this;
        itemsList = new ArrayList<>();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The extras must be present: each caller in CarModeBaseActivity puts "station_table", and
        // without extras the getString call would fail on null.
        Bundle stationTableIntent = getIntent().getExtras();
        String stationTable = stationTableIntent.getString("station_table");
        itemsList = Database.loadStations(context, stationTable);
        // The adapter is attached only when the query returns at least one station; a null or
        // empty result ends the screen at once.
        if (itemsList != null && itemsList.size() > 0){
            Log.i("itemsList", "stationTable->" + itemsList.size());
            carModeItemStationAdapter = new CarModeItemStationAdapter(context, itemsList);
            recycler_view.setAdapter(carModeItemStationAdapter);
        } else {
            Toast.makeText(context, R.string.car_mode_no_station, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
