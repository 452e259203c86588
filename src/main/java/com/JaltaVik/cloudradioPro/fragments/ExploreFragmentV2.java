/*
 * Builds an explore screen with five rows (trending stations, countries, genres, languages and
 * radio networks), each showing a short preview with an arrow that opens the full list.
 * setupExplorePage first resolves the lowercase country code into the CountryCode field, which
 * taskTrending and reduceCountryTobeShown later read, so it must run before either. For each row
 * it uses data cached through Utils or Database when present. Otherwise it calls a loading*
 * method, which shows the row's progress strip and runs a task* JSON parser on the shared
 * single-thread executor. On success the listener caches the result and sets an adapter; on
 * failure it shows an error text and makes the strip tap-to-retry.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.CountryActivity;
import com.JaltaVik.cloudradioPro.Activities.DailyTrendingActivity;
import com.JaltaVik.cloudradioPro.Activities.FragmentLoader;
import com.JaltaVik.cloudradioPro.Activities.NetworkActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.CountryAdapter;
import com.JaltaVik.cloudradioPro.adapters.GenreAdapter;
import com.JaltaVik.cloudradioPro.adapters.LangsAdapter;
import com.JaltaVik.cloudradioPro.adapters.NetworkAdapter;
import com.JaltaVik.cloudradioPro.adapters.TrendingAdapter;
import com.JaltaVik.cloudradioPro.Country;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.data.Langs;
import com.JaltaVik.cloudradioPro.data.RadioNetwork;
import com.JaltaVik.cloudradioPro.data.StationV2;
import com.JaltaVik.cloudradioPro.data.Stream;
import com.JaltaVik.cloudradioPro.util.CountryChecker;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExploreFragmentV2 extends Fragment {

    /**
     * Set from getActivity() in onCreateView; every helper and listener below reads it, so nothing
     * may run before onCreateView.
     */
    private Context context;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Per-row loading strips holding the progress bar and status text. They are VISIBLE while a
     * fetch runs or after it fails, GONE once the row's adapter is set, and become the retry
     * button after a failure.
     */
    private LinearLayout LinearTrending, LinearCountry, LinearGenre, LinearLanguage, LinearNetwork;

    private ProgressBar progressBarTrending, progressBarCountry, progressBarGenre, progressBarLanguage, progressBarNetwork;
    private TextView textLoadingTrending, textLoadingCountry, textLoadingGenre, textLoadingLang, textLoadingNetwork;

    private RecyclerView trending_recycler_view, countries_recycler_view, genres_recycler_view, languages_recycler_view, network_recycler_view;

    private SwipeRefreshLayout swipe_refresh;
    private ImageView arrowTrending, arrowCountry, arrowGenre , arrowLanguage, arrowNetwork;


    /**
     * Static, so it is shared by every instance of the fragment. All background fetches run one at
     * a time, in the order they were submitted: trending first, then countries, genres, languages
     * and networks for one setupExplorePage call.
     */
    private static final Executor mExectuor = Executors.newSingleThreadExecutor();

    /**
     * Caps the countries and genres passed to their adapters, and the networks taken from the
     * cache, e.g. 200 cached countries show as 30.
     */
    private static final int MAX_TO_SHOW = 30;
    private TextView countryName;

    private String mParam1;
    private String mParam2;


    /**
     * Lowercase country code, empty until setupExplorePage runs. taskTrending reads it on the
     * executor thread as its request value, and reduceCountryTobeShown moves this country to the
     * front.
     */
    String CountryCode  = "";
    public ExploreFragmentV2() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the fragment's arguments Bundle so that onCreate can read them back,
     * including after the system recreates the fragment.
     */
    public static ExploreFragmentV2 newInstance(String param1, String param2) {
        ExploreFragmentV2 fragment = new ExploreFragmentV2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Binds all views and applies the dark-theme arrow tint. It gives the languages row a vertical
     * layout and the other four rows horizontal ones, wires the arrows and pull-to-refresh, then
     * fills the page once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_v2, container, false);
        // Captured before darkTheme and setupExplorePage, which both read context.
        context=getActivity();
        LinearTrending = view.findViewById(R.id.LinearTrending);
        LinearCountry = view.findViewById(R.id.LinearCountry);
        LinearGenre = view.findViewById(R.id.LinearGenre);
        LinearLanguage = view.findViewById(R.id.LinearLanguage);
        LinearNetwork = view.findViewById(R.id.LinearNetwork);

        progressBarTrending = view.findViewById(R.id.progressBarTrending);
        progressBarCountry = view.findViewById(R.id.progressBarCountry);
        progressBarGenre = view.findViewById(R.id.progressBarGenre);
        progressBarLanguage = view.findViewById(R.id.progressBarLanguage);
        progressBarNetwork = view.findViewById(R.id.progressBarNetwork);

        textLoadingTrending = view.findViewById(R.id.textLoadingTrending);
        textLoadingCountry = view.findViewById(R.id.textLoadingCountry);
        textLoadingGenre = view.findViewById(R.id.textLoadingGenre);
        textLoadingLang = view.findViewById(R.id.textLoadingLang);
        textLoadingNetwork = view.findViewById(R.id.textLoadingNetwork);

        countryName = view.findViewById(R.id.countryName);

        trending_recycler_view = view.findViewById(R.id.trending_recycler_view);
        countries_recycler_view = view.findViewById(R.id.countries_recycler_view );
        genres_recycler_view = view.findViewById(R.id.genres_recycler_view );
        languages_recycler_view = view.findViewById(R.id.languages_recycler_view );
        network_recycler_view = view.findViewById(R.id.network_recycler_view );

        swipe_refresh = view.findViewById(R.id.swipe_refresh);

        arrowTrending = view.findViewById(R.id.arrowTrending);
        arrowCountry = view.findViewById(R.id.arrowCountry);
        arrowGenre = view.findViewById(R.id.arrowGenre);
        arrowLanguage = view.findViewById(R.id.arrowLanguage);
        arrowNetwork = view.findViewById(R.id.arrowNetwork);

        darkTheme();

        trending_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        countries_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        genres_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        languages_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        network_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));

        arrowTrending.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, DailyTrendingActivity.class);
            startActivity(intent);
        });


        arrowCountry.setOnClickListener(view12 -> {
            Intent intent = new Intent(context, CountryActivity.class);
            startActivity(intent);
        });


        // The genre and language arrows open the same FragmentLoader activity and differ only in
        // the "position" extra, 1 here and 10 below.
        arrowGenre.setOnClickListener(view13 -> {
            Intent intent = new Intent(context, FragmentLoader.class);
            intent.putExtra("position",1);
            startActivity(intent);
        });

        arrowLanguage.setOnClickListener(view14 -> {
            Intent intent = new Intent(context, FragmentLoader.class);
            intent.putExtra("position",10);
            startActivity(intent);
        });

        arrowNetwork.setOnClickListener(view15 -> {
            Intent intent = new Intent(context, NetworkActivity.class);
            startActivity(intent);
        });


        // The spinner is cleared at once because progress is shown by each row's own strip.
        // setupExplorePage then re-reads the saved country and reloads only the rows whose cache
        // is missing or stale.
        swipe_refresh.setOnRefreshListener(() -> {
            swipe_refresh.setRefreshing(false);
            setupExplorePage();
        });

        setupExplorePage();




        return view;
    }

    /**
     * In dark mode, each of the five arrows gets its own drawable, fetched by a separate
     * getDrawable call and tinted white with SRC_ATOP. In light mode the arrows keep the drawables
     * set by the layout.
     */
    private void darkTheme() {
        boolean isDark = Utils.isDark(context);
        if(isDark){
            PorterDuffColorFilter whiteFilter = new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
            Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_forward_24);
            Drawable unwrappedDrawable2 = ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_forward_24);
            Drawable unwrappedDrawable3 = ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_forward_24);
            Drawable unwrappedDrawable4 = ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_forward_24);
            Drawable unwrappedDrawable5 = ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_forward_24);
            unwrappedDrawable.setColorFilter(whiteFilter);
            unwrappedDrawable2.setColorFilter(whiteFilter);
            unwrappedDrawable3.setColorFilter(whiteFilter);
            unwrappedDrawable4.setColorFilter(whiteFilter);
            unwrappedDrawable5.setColorFilter(whiteFilter);
            arrowTrending.setImageDrawable(unwrappedDrawable);
            arrowCountry.setImageDrawable(unwrappedDrawable2);
            arrowGenre.setImageDrawable(unwrappedDrawable3);
            arrowLanguage.setImageDrawable(unwrappedDrawable4);
            arrowNetwork.setImageDrawable(unwrappedDrawable5);
        }
    }

    private void setupExplorePage() {
        // Picks the saved trending country when non-empty, else the code from CountryChecker when
        // non-empty, else the literal "de". For example, with nothing saved and "US" detected,
        // this yields "US", which the next line stores as "us".
        String countryCode = Database.getSavedCountryTrending(context).equals("")?CountryChecker.GetCountryCode(context).equals("")?"de":CountryChecker.GetCountryCode(context):Database.getSavedCountryTrending(context);
        CountryCode = countryCode.toLowerCase();
        Log.i("setupExplorePage",CountryCode);
        String cName = Database.getCountryName(context,CountryCode.toLowerCase());
        countryName.setText(cName);

        ArrayList<StationV2> stationV2List =  Utils.loadTrending(context);
        // A fresh fetch happens when Utils.checkTrendingNow returns true or DailyTrendingActivity
        // set its static countryTrendingHasChanged flag. The flag is cleared first, so the next
        // setup uses the cache again.
        if(Utils.checkTrendingNow(context) || DailyTrendingActivity.countryTrendingHasChanged){
            DailyTrendingActivity.countryTrendingHasChanged = false;
            loadTrendingStations();
        }else {
            // An empty or missing cache also triggers a fetch, so a page is never left with a
            // blank trending row and no loading strip.
            if(stationV2List!=null && stationV2List.size()>0){
                LinearTrending.setVisibility(View.GONE);
                TrendingAdapter adapter = new TrendingAdapter(getContext(), stationV2List);
                trending_recycler_view.setAdapter(adapter);
            }else {
                loadTrendingStations();
            }
        }

        ArrayList<Country> savedCountry = Utils.loadAllCountries(context);
        // Countries and languages count as cached when the loaded list is non-null, while genres
        // come from the Database table and count as cached when it has at least one row.
        if(savedCountry!=null) {
            LinearCountry.setVisibility(View.GONE);
            CountryAdapter adapter = new CountryAdapter(context,reduceCountryTobeShown(savedCountry));
            countries_recycler_view .setAdapter(adapter);
        }else {
            loadingCountries();
        }

        ArrayList<Genre> savedGenre = Database.LoadAllGenres(context);
        if(savedGenre.size()==0) {
            loadingGenres();
        }else {
            LinearGenre.setVisibility(View.GONE);
            GenreAdapter adapter = new GenreAdapter(context, reduceGenreTobeShown(savedGenre));
            genres_recycler_view .setAdapter(adapter);
        }

        ArrayList<Langs> savedLang = Utils.loadAllLanguage(context);
        if(savedLang!=null){

            LangsAdapter adapter = new LangsAdapter(context, reduceLangTobeShown(savedLang));
            languages_recycler_view .setAdapter(adapter);
            LinearLanguage.setVisibility(View.GONE);
        }else
            loadingLanguages();


        // Cached networks are trimmed to MAX_TO_SHOW, while loadingNetowrks shows the whole
        // freshly fetched list.
        ArrayList<RadioNetwork> savedNetwork = Utils.loadAllnetworks(context);
        if(savedNetwork!=null){

            NetworkAdapter adapter = new NetworkAdapter(context, reduceNetworkTobeShown(savedNetwork));
            network_recycler_view .setAdapter(adapter);
            LinearNetwork.setVisibility(View.GONE);
        }else
            loadingNetowrks();

    }

    /**
     * Resets the status text color, because an earlier failure may have turned it to the error
     * color. It then shows the loading strip and starts taskTrending, whose listeners run on the
     * main thread.
     */
    private void loadTrendingStations() {
        textLoadingTrending.setTextColor(getColorByTheme());
        LinearTrending.setVisibility(View.VISIBLE);
        progressBarTrending.setVisibility(View.VISIBLE);
        textLoadingTrending.setText(R.string.LOADING);
        taskTrending().addOnSuccessListener(new OnSuccessListener<ArrayList<StationV2>>() {
            @Override
            public void onSuccess(ArrayList<StationV2> stationV2List) {
                // The result is cached even when empty. Only a non-empty result records the last
                // trending check, so an empty list leaves the cache empty and the next setup
                // fetches again.
                Utils.saveTrending(context,stationV2List);
                if(stationV2List.size()>0) {
                    LinearTrending.setVisibility(View.GONE);
                    TrendingAdapter adapter = new TrendingAdapter(getContext(), stationV2List);
                    trending_recycler_view.setAdapter(adapter);
                    Utils.saveLastTrendingCheck(context);

                }else{
                    // The adapter is removed so that older stations do not stay beside the
                    // "insufficient data" message.
                    trending_recycler_view.setAdapter(null);
                    progressBarTrending.setVisibility(View.GONE);
                    textLoadingTrending.setText(R.string.Insufficient_data);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressBarTrending.setVisibility(View.GONE);
                textLoadingTrending.setTextColor(context.getResources().getColor(R.color.error_stroke_color));
                textLoadingTrending.setText(R.string.explore_error_loading);

                // Tapping the error strip restarts the whole load. A later failure replaces this
                // listener rather than adding a second one.
                LinearTrending.setOnClickListener(view -> loadTrendingStations());
            }
        });
    }

    /**
     * Returns the index of the first country whose Iso, lowercased, equals iso, and 0 when none
     * matches. The caller passes the already-lowercased CountryCode, so the comparison ignores the
     * case of the stored Iso.
     */
    private int countryIndexByIso(ArrayList<Country> countries,String iso){
        for(int i=0;i<countries.size();i++){
            Country country = countries.get(i);
            if(country.Iso.toLowerCase().equals(iso)){
                return i;
            }
        }
        return 0;
    }
    /**
     * Swaps the user's country into slot 0 of the caller's own list, then copies the first
     * MAX_TO_SHOW entries. For example, [at, be, us] with CountryCode "us" becomes [us, be, at].
     * When no country matches, the index is 0 and the swap changes nothing.
     */
    private ArrayList<Country> reduceCountryTobeShown(ArrayList<Country> list){
        //sort by myCountry

        int myCountryIndex = countryIndexByIso(list,CountryCode);
        Country myCountry = list.get(0);
        list.set(0,list.get(myCountryIndex));
        list.set(myCountryIndex,myCountry);

        // i counts the items added so far, so the loop breaks right after the 30th. A shorter list
        // is copied whole, and an empty list gives an empty result.
        int i=0;
        ArrayList<Country> tmpList = new ArrayList<>();
        for(Country item:list){
            i++;
            tmpList.add(item);
            if(i>=MAX_TO_SHOW) break;
        }
        return tmpList;
    }

    /**
     * Keeps the first MAX_TO_SHOW networks in their original order, with the same counting as the
     * country copy.
     */
    private ArrayList<RadioNetwork> reduceNetworkTobeShown(ArrayList<RadioNetwork> list){
        int i=0;
        ArrayList<RadioNetwork> tmpList = new ArrayList<>();
        for(RadioNetwork item:list){
            i++;
            tmpList.add(item);
            if(i>=MAX_TO_SHOW) break;
        }
        return tmpList;
    }


    /**
     * Keeps the first MAX_TO_SHOW genres in list order, e.g. 45 genres give the first 30.
     */
    private ArrayList<Genre> reduceGenreTobeShown(ArrayList<Genre> list){
        int i=0;
        ArrayList<Genre> tmpList = new ArrayList<>();
        for(Genre item:list){
            i++;
            tmpList.add(item);
            if(i>=MAX_TO_SHOW) break;
        }
        return tmpList;
    }

    // keeps one language per first letter
    private ArrayList<Langs> reduceLangTobeShown(ArrayList<Langs> list){
        // The first language met for each initial wins, and the result keeps list order with no
        // MAX_TO_SHOW cap. For example, Arabic, Albanian, Bengali gives Arabic, Bengali. The
        // Character comparison is case-sensitive, so "a" and "A" count as different initials.
        ArrayList<Langs> tmpList = new ArrayList<>();

        Set<Character> set = new HashSet<>();

        for(Langs item:list){

            if(!set.contains((item.lang_name.charAt(0)))){
                set.add(item.lang_name.charAt(0));
                tmpList.add(item);
            }
        }
        return tmpList;
    }

    /**
     * Same flow as the trending load. Success caches the full country list before trimming it, but
     * reduceCountryTobeShown then swaps entries in that same list object.
     */
    private void loadingCountries() {
        textLoadingCountry.setTextColor(getColorByTheme());
        LinearCountry.setVisibility(View.VISIBLE);
        progressBarCountry.setVisibility(View.VISIBLE);
        textLoadingCountry.setText(R.string.LOADING);
        taskCountries().addOnSuccessListener(new OnSuccessListener<ArrayList<Country>>() {
            @Override
            public void onSuccess(ArrayList<Country> countries) {
                LinearCountry.setVisibility(View.GONE);
                Utils.saveAllCountry(context,countries);
                countries_recycler_view .setAdapter(new CountryAdapter(context,reduceCountryTobeShown(countries)));

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressBarCountry.setVisibility(View.GONE);
                textLoadingCountry.setTextColor(context.getResources().getColor(R.color.error_stroke_color));
                textLoadingCountry.setText(R.string.explore_error_loading);

                LinearCountry.setOnClickListener(view -> loadingCountries());
            }
        });
    }

    /**
     * Black in light theme and white in dark theme. Every loading* method uses it to undo the
     * error color set by an earlier failure.
     */
    private int getColorByTheme() {
        boolean isDark = Utils.isDark(context);
        int colorId = !isDark?R.color.black:R.color.white;
        return getResources().getColor(colorId);
    }

    /**
     * No Utils cache is written on success, because taskGenres itself fills the Database genre
     * table that setupExplorePage reads.
     */
    private void loadingGenres() {
        textLoadingGenre.setTextColor(getColorByTheme());
        LinearGenre.setVisibility(View.VISIBLE);
        progressBarGenre.setVisibility(View.VISIBLE);
        textLoadingGenre.setText(R.string.LOADING);
        taskGenres().addOnSuccessListener(new OnSuccessListener<ArrayList<Genre>>() {
            @Override
            public void onSuccess(ArrayList<Genre> genres) {

                LinearGenre.setVisibility(View.GONE);
                GenreAdapter adapter = new GenreAdapter(context, reduceGenreTobeShown(genres));
                genres_recycler_view .setAdapter(adapter);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressBarGenre.setVisibility(View.GONE);
                // A fetch that failed partway leaves part of the genres in the table; cleared, so
                // the next setup fetches them again.
                Database.ClearDatabaseGenres(context);
                textLoadingGenre.setTextColor(context.getResources().getColor(R.color.error_stroke_color));
                textLoadingGenre.setText(R.string.explore_error_loading);
                LinearGenre.setOnClickListener(view -> loadingGenres());
            }
        });
    }

    /**
     * The unreduced list is cached and only the adapter gets the one-per-initial subset, so later
     * setups can reduce it again from the cache.
     */
    private void loadingLanguages() {
        textLoadingLang.setTextColor(getColorByTheme());
        LinearLanguage.setVisibility(View.VISIBLE);
        progressBarLanguage.setVisibility(View.VISIBLE);
        textLoadingLang.setText(R.string.LOADING);
        taskLang().addOnSuccessListener(new OnSuccessListener<ArrayList<Langs>>() {
            @Override
            public void onSuccess(ArrayList<Langs> langs) {

                LinearLanguage.setVisibility(View.GONE);
                LangsAdapter adapter = new LangsAdapter(context, reduceLangTobeShown(langs));
                Utils.saveAllLang(context,langs);
                languages_recycler_view .setAdapter(adapter);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                progressBarLanguage.setVisibility(View.GONE);
                textLoadingLang.setTextColor(context.getResources().getColor(R.color.error_stroke_color));
                textLoadingLang.setText(R.string.explore_error_loading);
                LinearLanguage.setOnClickListener(view -> loadingLanguages());
            }
        });
    }

    /**
     * An empty successful result still hides the strip and leaves the row with an adapter that has
     * no items.
     */
    private void loadingNetowrks() {
        textLoadingNetwork.setTextColor(getColorByTheme());
        LinearNetwork.setVisibility(View.VISIBLE);
        progressBarNetwork.setVisibility(View.VISIBLE);
        textLoadingNetwork.setText(R.string.LOADING);
        taskNetworking().addOnSuccessListener(new OnSuccessListener<ArrayList<RadioNetwork>>() {
            @Override
            public void onSuccess(ArrayList<RadioNetwork> networks) {
                Log.i("loadingNetowrks","onSuccess:"+networks.size());
                LinearNetwork.setVisibility(View.GONE);
                NetworkAdapter adapter = new NetworkAdapter(context, networks);
                Utils.saveAllNetwork(context,networks);
                network_recycler_view .setAdapter(adapter);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                progressBarNetwork.setVisibility(View.GONE);
                textLoadingNetwork.setTextColor(context.getResources().getColor(R.color.error_stroke_color));
                textLoadingNetwork.setText(R.string.explore_error_loading);
                LinearNetwork.setOnClickListener(view -> loadingNetowrks());
            }
        });
    }



    /**
     * Runs on mExectuor and fails the Task, which reaches onFailure, when the request or any
     * getJSONObject, getInt or getString call throws. org.json throws JSONException for a missing
     * key, so one station without, say, "city" fails the whole trending load.
     */
    private Task<ArrayList<StationV2>> taskTrending(){
        return Tasks.call(mExectuor, () -> {

            ArrayList<StationV2> stationV2s = new ArrayList<>();
            JSONObject json = Database.getJson(Database.trendingURL,"CountryCode",CountryCode,0);

            JSONArray stations = json.getJSONArray("Station");

            for(int i=0;i<stations.length();i++){

                JSONObject jsonStation = stations.getJSONObject(i);
                Log.e("jsonCountry", "" + jsonStation);
                int id = jsonStation.getInt("id");
                String station_code = jsonStation.getString("station_code");
                String name = jsonStation.getString("name");
                String slogan = jsonStation.getString("slogan");
                String frequency = jsonStation.getString("frequency");
                String band = jsonStation.getString("band");
                String url = jsonStation.getString("url");
                String twitter_id = jsonStation.getString("twitter_id");
                String logo = jsonStation.getString("logo");
                String location = jsonStation.getString("location");
                String countryCode = jsonStation.getString("countryCode");
                String description = jsonStation.getString("description");
                String email = jsonStation.getString("email");
                String phone = jsonStation.getString("phone");
                String mailing_address = jsonStation.getString("mailing_address");
                String language = jsonStation.getString("language");
                String language_id = jsonStation.getString("language_id");
                String genre_id = jsonStation.getString("genre_id");
                String genre_name = jsonStation.getString("genre_name");
                String region_id = jsonStation.getString("region_id");
                String region_name = jsonStation.getString("region_name");
                String tz = jsonStation.getString("tz");
                String tz_offset = jsonStation.getString("tz_offset");
                String content_classification = jsonStation.getString("content_classification");
                String city = jsonStation.getString("city");

                JSONArray listenArray = jsonStation.getJSONArray("listen");
                ArrayList<Stream> streams = new ArrayList<>();
                for(int j=0;j<listenArray.length();j++) {
                    JSONObject listenObject = listenArray.getJSONObject(j);
                    int link_id = listenObject.getInt("link_id");
                    String listen_url = listenObject.getString("listen_url");
                    String bitrate = listenObject.getString("bitrate");
                    String media_type = listenObject.getString("media_type");
                    String is_direct = listenObject.getString("is_direct");
                    // Each stream's favourite flag is looked up in Database by station code and
                    // link_id, so the flag reflects the favourites list at load time.
                    boolean isFav = Database.isStationInFavList(getContext(),station_code,link_id);
                    streams.add(new Stream(link_id,listen_url, bitrate,media_type, is_direct,isFav));

                    Log.i("listen_url",""+listen_url);

                }

                StationV2 stationV2 = new StationV2(id,station_code,name,slogan, frequency,band,url,
                        twitter_id,logo, location,countryCode, description, email, phone, mailing_address,
                        language,language_id,genre_id,genre_name,region_id,region_name, tz, tz_offset, content_classification,streams,null);

                // only stations with at least one stream are listed
                if(streams.size()>0){
                    stationV2s.add(stationV2);
                }

            }

            return stationV2s;
        });
    }

    //Countries task
    private Task<ArrayList<Country>> taskCountries(){
        // Each country's display name is read from the JSON key returned by
        // Database.GetCurrentAvailableLanguage. A missing key for any country fails the whole
        // task.
        return Tasks.call(mExectuor, () -> {

            ArrayList<Country> countries = new ArrayList<>();
            JSONObject json = Database.getJson(Database.CountriesURL2,"continent","",1);


            JSONArray jsonArray = json.getJSONArray("Countries");
            String available_language_key = Database.GetCurrentAvailableLanguage();

            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonCountry = jsonArray.getJSONObject(i);

                String country_name = jsonCountry.getString(available_language_key);
                String iso = jsonCountry.getString("iso");
                String country_id = jsonCountry.getString("country_id");
                // Names longer than 15 characters are cut to 15 and get "...", so a 20-character
                // name becomes 18 characters. Names of 15 or fewer are kept as they are.
                country_name = country_name.length()>15?country_name.substring(0,15)+ "...":country_name;
                // The flag drawable is looked up by the lowercase iso, while Iso itself keeps the
                // server's case.
                Country country = new Country(country_name, Utils.getDrawable(iso.toLowerCase()),iso,country_id);
                countries.add(country);
            }
            return countries;
        });
    }


    //Genres task
    private Task<ArrayList<Genre>> taskGenres(){
        // Writes the genre table as a side effect on the executor thread and also returns the same
        // genres, in the same order, for the adapter.
        return Tasks.call(mExectuor, () -> {

            ArrayList<Genre> genres = new ArrayList<>();

            //load genres from URL
            JSONObject json = Database.getJson(Database.AllGenre,"genre","",1);
            JSONArray genresJSON = json.getJSONArray("genres");

            int genresLenth = genresJSON.length();
            Log.i("Genre","coooooooooool " + genresJSON.length());

            //empty database
            Database.ClearDatabaseGenres(context);
            for(int i=0;i<genresLenth;i++){

                JSONObject objGenre = genresJSON.getJSONObject(i);

                //get genre id and genre name from json
                String genre_id = objGenre.getString("genre_id");
                // The genre's display name is read from the "lang" key.
                String name = objGenre.getString("lang");

                Log.i("genre_id ",genre_id + " lang " + name);

                //insert into database
                Database.InsertIntoGenreTable(context,genre_id,name);

                //add to the arraylist
                genres.add(new Genre(genre_id,name));

            }

            return genres;
        });
    }


    //language task
    private Task<ArrayList<Langs>> taskLang(){
        // Keeps the server's order, which decides which language reduceLangTobeShown keeps for
        // each initial. No caching happens here; the success listener saves the list.
        return Tasks.call(mExectuor, () -> {

            ArrayList<Langs> langs = new ArrayList<>();
            JSONObject json = Database.getJson(Database.AllLangs,"AllLangs","",1);

            JSONArray jsonArray = json.getJSONArray("languages");

            int len = jsonArray.length();
            for(int i=0;i<len;i++){

                JSONObject objGenre = jsonArray.getJSONObject(i);
                String lang_id = objGenre.getString("language_id");
                String name = objGenre.getString("lang");

                langs.add(new Langs(lang_id,name));

            }
            return langs;
        });
    }


    //Networks task
    private Task<ArrayList<RadioNetwork>> taskNetworking(){
        // Unlike the other tasks, a bad entry does not fail the Task. The catch stops the loop,
        // and the networks parsed before that entry are returned as a success, e.g. a fault at
        // index 7 yields entries 0 to 6.
        return Tasks.call(mExectuor, () -> {

            ArrayList<RadioNetwork> NetworkList = new ArrayList<>();

            JSONObject json = Database.getJson(Database.AllNetworks,"networks","",1);

            JSONArray jsonArray = json.getJSONArray("networks");

            int len = jsonArray.length();
            Log.i("Total", ""+len);
            for(int i=0;i<len;i++){
                try {
                    JSONObject objGenre = jsonArray.getJSONObject(i);
                    int id = objGenre.getInt("id");
                    String network_id = objGenre.getString("network_id");
                    String name = objGenre.getString("name");
                    String country = objGenre.getString("country");
                    String url = objGenre.getString("url");
                    int count = objGenre.getInt("counting");
                    String logo = objGenre.getString("logo");
                    int android = objGenre.getInt("android");
                    int ios = objGenre.getInt("ios");
                    Log.i("Network",""+name);
                    NetworkList.add(new RadioNetwork(id, network_id, name, url, country, count, logo, android,ios));

                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            }


            return NetworkList;
        });
    }
}
