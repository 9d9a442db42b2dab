/*
 * Turns a plot's width, length and northing angle, typed into three fields, into the area each of
 * sixteen 22.5-degree compass zones covers around the plot centre, then opens ChartActivity with
 * those areas. onCreate loads a banner ad and wires the submit button. A click runs
 * setSubmitValues, which validates and parses the fields and stores half-sizes and the corner
 * angle in fields. calculateChartValues reads those fields to find each zone's bearings, classify
 * the zone against the plot corners, and fill zoneValues and the three balance values, which
 * renderChart then sends. The derived fields are only valid after setSubmitValues, so the
 * calculation must follow it.
 */
package com.alsaro.vastuchart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class UserInputActivity extends AppCompatActivity {
    EditText widthInput, lengthInput, northInput;
    AdView mAdView;

    /**
     * Parsed width, length and northing in degrees; set on each valid submit and read by
     * calculateChartValues.
     */
    Double wInputVal, lInputVal, nInputVal;
    /**
     * Derived from the inputs in setSubmitValues; the WL and Sq values are already halved so they
     * serve directly as triangle areas.
     */
    Double halfW, halfL, halfWL, halfWSq, halfLSq, diag;

    /**
     * Mean zone area and the midpoints from it to the largest and smallest areas, sent to the
     * chart.
     */
    Double balance, lowerBalance, upperBalance;

    Button bSubmit;
    /**
     * Sixteen points clockwise from N, 22.5 degrees apart; a zone's index here is its key in
     * zoneValues.
     */
    String[] zones = {"N","NNE","NE","ENE","E","ESE","SE","SSE","S","SSW","SW","WSW","W","WNW","NW","NNW"};
    /**
     * Zone index to rounded area; each calculation overwrites all sixteen keys.
     */
    HashMap<Integer,Double> zoneValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_input);

        // The SDK is initialised before the banner below is built and asked to load.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        LinearLayout adLayout = findViewById(R.id.main_adTopBanner);
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        zoneValues = new HashMap<>();

        bSubmit = findViewById(R.id.submit_button);

        widthInput = findViewById(R.id.width_input);
        lengthInput = findViewById(R.id.length_input);
        northInput = findViewById(R.id.northing_input);

        addEventListeners();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity itself is torn down.
        mAdView.destroy();
        super.onDestroy();
    }

    void addEventListeners(){
        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubmitValues();
            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }
            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }
            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }
            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });

    }

    void setSubmitValues(){
        // A field that is empty or holds no number (only "." or "-") gets an error and nothing is calculated.
        if (isEmpty(widthInput)) return;
        if (isEmpty(lengthInput)) return;
        if (isEmpty(northInput)) return;

        // isEmpty has already shown that each text parses, so these calls do not throw.
        wInputVal = Double.parseDouble(widthInput.getText().toString());
        lInputVal = Double.parseDouble(lengthInput.getText().toString());
        nInputVal = Double.parseDouble(northInput.getText().toString());


        // Example: width 20 and length 20 give halfW and halfL 10, halfWL 25, halfWSq and halfLSq
        // 50, and diag 45; the examples below use these numbers.
        halfW = wInputVal/2;
        halfL = lInputVal/2;
        // Area of the triangle from the centre to an edge midpoint to the nearest corner, with
        // legs halfW and halfL.
        halfWL = (halfW*halfL)/2;
        // A triangle with leg d from the centre and angle t at the centre has area d squared times
        // tan t over 2, so these factors only need multiplying by a tangent.
        halfWSq = Math.pow(halfW,2) / 2;
        halfLSq = Math.pow(halfL,2) / 2;
        // angle of the plot diagonal from the centre, in degrees
        diag = (Math.atan(halfL/halfW)*180)/Math.PI;

        // Must run before renderChart, which sends the zoneValues and balance fields this call
        // fills.
        calculateChartValues();
        renderChart();
    }

    void renderChart(){
        Intent chartIntent = new Intent(this, ChartActivity.class);
        chartIntent.putExtra("zones", zones);
        // zoneValues is keyed by index, so ChartActivity pairs it with the zones array sent above;
        // "bal", "lbal" and "ubal" are the keys it must read.
        chartIntent.putExtra("zoneValues", zoneValues);
        chartIntent.putExtra("bal", balance);
        chartIntent.putExtra("lbal", lowerBalance);
        chartIntent.putExtra("ubal", upperBalance);
        startActivity(chartIntent);
    }

    void calculateChartValues(){
        HashMap<String,Double> bearingStart = new HashMap<>();
        HashMap<String,Double> bearingEnd = new HashMap<>();
        // Each typeN array holds N or 0 per zone, so their sum in type encodes which cases apply.
        int [] type = new int[zones.length];
        int [] type1 = new int[zones.length];
        int [] type2 = new int[zones.length];
        int [] type3 = new int[zones.length];
        int [] type4 = new int[zones.length];

        Double [] area = new Double[zones.length];
        Double [] area1 = new Double[zones.length];
        Double [] area2 = new Double[zones.length];
        Double [] area3 = new Double[zones.length];
        Double [] area4 = new Double[zones.length];

        // Each zone is centred on its direction: with northing 0, N runs from 11.25 down to -11.25. The
        // plot is symmetric about its centre, so a zone and the one 180 away have the same area; bearings
        // are kept in 22.5–202.5 (N from 191.25 to 168.75), so that no zone crosses 0.
        Double startAngle = ((nInputVal - 11.25) % 180 + 180) % 180 + 22.5;

        // each zone spans 22.5 degrees, stepping anticlockwise from the northing
        for (int i = 0; i < zones.length; i++){
            // Zone 0 keeps the start angle computed from the northing; each later zone starts 22.5
            // below the one before. With northing 0 the starts run 191.25, 168.75 and on down to
            // 33.75; then 33.75 − 22.5 = 11.25 is under 22.5, so S restarts at 191.25 like N.
            if (i!=0) {
                // Adds 180 where the zone would end below zero.
                if ((startAngle - 360.0 / zones.length) < 360.0 / zones.length) {
                    startAngle = (startAngle - 360.0 / zones.length) + 180;
                } else {
                    startAngle = startAngle - 360.0 / zones.length;
                }
            }
            bearingStart.put(zones[i],startAngle);
        }

        for (int i = 0; i < zones.length; i++){
            // A start is always at least 22.5, so every end is at least 0.
            bearingEnd.put(zones[i],bearingStart.get(zones[i]) - 360.0 / zones.length);
        }

        // classify each zone by which side(s) of the plot its bearings fall on
        for (int i = 0; i < zones.length; i++) {
            // Bearings within diag of 0 or 180 hit the edges that lie halfW from the centre; a
            // zone lies wholly there when both its bearings do.
            if (((bearingStart.get(zones[i]) <= diag) || (bearingStart.get(zones[i]) >= 360 - diag)) && ((bearingEnd.get(zones[i]) <= diag) || (bearingEnd.get(zones[i]) >= 360 - diag))) {
                type1[i] = 1;
            } else if ((bearingStart.get(zones[i]) <= ((180 + diag) % 360)) && (bearingStart.get(zones[i]) >= ((180 - diag) % 360)) && (bearingEnd.get(zones[i]) <= ((180 + diag) % 360)) && (bearingEnd.get(zones[i]) >= ((180 - diag) % 360))) {
                type1[i] = 1;
            } else {
                type1[i] = 0;
            }

            // Bearings between diag and 180 − diag, or between 180 + diag and 360 − diag, hit the
            // edges that lie halfL from the centre.
            if ((bearingStart.get(zones[i]) <= ((180 - diag) % 360)) && (bearingStart.get(zones[i]) >= diag) && (bearingEnd.get(zones[i]) <= ((180 - diag) % 360)) && (bearingEnd.get(zones[i]) >= diag)) {
                type2[i] = 2;
            } else if ((bearingStart.get(zones[i]) <= ((360 - diag) % 360)) && (bearingStart.get(zones[i]) >= ((180 + diag) % 360)) && (bearingEnd.get(zones[i]) <= ((360 - diag) % 360)) && (bearingEnd.get(zones[i]) >= ((180 + diag) % 360))) {
                type2[i] = 2;
            } else {
                type2[i] = 0;
            }

            // Type 3 and type 4 zones straddle a corner diagonal, so their area is two triangles,
            // one on each edge; a zone over two corners of a narrow plot is both.
            if (((bearingEnd.get(zones[i]) < diag) && (bearingStart.get(zones[i]) > diag) && (bearingStart.get(zones[i]) < 180)) || ((bearingEnd.get(zones[i]) < ((180+diag)%360)) && (bearingEnd.get(zones[i]) > 90) && (bearingStart.get(zones[i]) > ((180+diag)%360)) && (bearingStart.get(zones[i]) < 270))) {
                type3[i] = 3;
            } else {
                type3[i] = 0;
            }

            // The same test as type 3, for the corners at 180 − diag and 360 − diag.
            if (((bearingEnd.get(zones[i]) < ((180-diag)%360)) && (bearingEnd.get(zones[i]) > 0) && (bearingStart.get(zones[i]) > ((180-diag)%360)) && (bearingStart.get(zones[i]) < 270)) || ((bearingEnd.get(zones[i]) <= ((360-diag)%360)) && (bearingEnd.get(zones[i]) > 270) && (bearingStart.get(zones[i]) >= ((360-diag)%360)) && (bearingStart.get(zones[i]) < 360))) {
                type4[i] = 4;
            } else {
                type4[i] = 0;
            }

            // The switch below relies on this sum being one of the single codes 1–4, or 3 + 4.
            type[i] = type1[i] + type2[i] + type3[i] + type4[i];

            // In the square example, a zone from 33.75 to 11.25 is type 1: 50 × (tan 33.75 − tan
            // 11.25) = 50 × (0.668 − 0.199) ≈ 23.5. The tangent repeats every 180 degrees, so the
            // same formula serves zones near 180.
            area1[i] = (halfWSq * Math.tan(bearingStart.get(zones[i]) * Math.PI / 180)) - (halfWSq * Math.tan(bearingEnd.get(zones[i]) * Math.PI / 180));
            // Measures from the 90 line: tan(start − 90) is negative when start is below 90, so in
            // the square a zone from 78.75 to 56.25 gives 50 × (−0.199 + 0.668) ≈ 23.5.
            area2[i] = (halfLSq * Math.tan((bearingStart.get(zones[i]) - 90) * Math.PI / 180)) + (halfLSq * Math.tan((90 - bearingEnd.get(zones[i])) * Math.PI / 180));
            // Each corner triangle is the full halfWL triangle minus the part between the edge's
            // midpoint and the zone's bearing, once on the halfW edge and once on the halfL edge.
            area3[i] = halfWL - (halfWSq * Math.tan(bearingEnd.get(zones[i]) * Math.PI / 180)) + halfWL - (halfLSq * Math.tan((90 - bearingStart.get(zones[i])) * Math.PI / 180));
            // Mirrors area3 for the corner at 180 − diag: bearings are measured from 180 on the
            // halfW edge and from 90 on the halfL edge.
            area4[i] = halfWL - (halfWSq * Math.tan((180 - bearingStart.get(zones[i])) * Math.PI / 180)) + halfWL - (halfLSq * Math.tan((bearingEnd.get(zones[i]) - 90) * Math.PI / 180));

            // All four areas are computed for every zone, but only the one its type selects is
            // kept.
            switch (type[i]) {
                case 1:
                    area[i] = roundToOneDecimal(area1[i]);
                    break;
                case 2:
                    area[i] = roundToOneDecimal(area2[i]);
                    break;
                case 3:
                    area[i] = roundToOneDecimal(area3[i]);
                    break;
                case 4:
                    area[i] = roundToOneDecimal(area4[i]);
                    break;
                case 7:
                    // Both corners' areas count the edge between the corners twice.
                    area[i] = roundToOneDecimal(area3[i] + area4[i] - (diag < 45 ? area1[i] : area2[i]));
                    break;
            }
            zoneValues.put(i,area[i]);
        }
        // Example: areas from 10 to 30 with mean 20 give balance 20, upperBalance 25 and
        // lowerBalance 15, each the midpoint between the mean and an extreme.
        balance = roundToOneDecimal((sum(area) / zones.length));
        upperBalance = roundToOneDecimal((((Collections.max(Arrays.asList(area)) - balance) / 2) + balance));
        lowerBalance = roundToOneDecimal(((Collections.min(Arrays.asList(area))) + ((balance - Collections.min(Arrays.asList(area))) / 2)));
    }

    double roundToOneDecimal(double doubleValue){
        // US symbols keep the decimal point a dot whatever the device locale, so Double.valueOf
        // can parse the text; "#.#" has no grouping and drops a trailing zero.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds half-even by default, so 2.25 becomes 2.2 while 2.26 becomes 2.3.
        return Double.valueOf(df.format(doubleValue));
    }

    double sum(Double[] area){
        double sum = 0;
        // Runs over zones.length entries, so area must have at least sixteen.
        for (int i = 0; i < zones.length; i++) {
            sum += area[i];
        }
        return sum;
    }

    /**
     * Returns false for any text Double.parseDouble accepts; on failure it also marks the field
     * with an error message, so the caller only needs to stop.
     */
    boolean isEmpty (EditText textView) {
        try {
            Double.parseDouble(textView.getText().toString());
        } catch (NumberFormatException e) {
            textView.setError("Please input some value.");
            return true;
        }
        return false;
    }
}
