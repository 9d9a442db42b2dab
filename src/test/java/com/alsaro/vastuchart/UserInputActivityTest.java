/*
 * Robolectric tests that fill in UserInputActivity's width, length and northing fields, click
 * submit, and check either the field errors or the intent started for ChartActivity. Each test
 * builds a new activity through the submit helper and reads the per-zone areas from that intent
 * through zoneValues. The tests cover the initial layout and ad banner, input validation, zone
 * areas that add up to the plot area, fixed results for a 30 by 40 plot, and mirror symmetry for a
 * square plot.
 */
package com.alsaro.vastuchart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UserInputActivityTest {

    /**
     * A new activity is set up on every call, so field errors and started intents from earlier
     * submissions cannot leak into the next check.
     */
    static UserInputActivity submit(String width, String length, String northing) {
        UserInputActivity activity = Robolectric.setupActivity(UserInputActivity.class);
        activity.widthInput.setText(width);
        activity.lengthInput.setText(length);
        activity.northInput.setText(northing);
        activity.findViewById(R.id.submit_button).performClick();
        return activity;
    }

    /**
     * The cast is unchecked, so a wrongly typed extra only fails later, when a value is read as a
     * Double.
     */
    @SuppressWarnings("unchecked")
    static HashMap<Integer,Double> zoneValues(Intent chart) {
        return (HashMap<Integer,Double>) chart.getSerializableExtra("zoneValues");
    }

    @Test
    public void launchShowsFormUnderAnEmptyBanner() {
        UserInputActivity activity = Robolectric.setupActivity(UserInputActivity.class);
        // Running the main looper's queued tasks first lets deferred work, such as the ad load
        // callback, log before the assertions read the log.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.width_input).isShown());
        assertTrue(activity.findViewById(R.id.length_input).isShown());
        assertTrue(activity.findViewById(R.id.northing_input).isShown());
        assertTrue(activity.findViewById(R.id.submit_button).isShown());
        LinearLayout banner = activity.findViewById(R.id.main_adTopBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Only the first entry under the Ads tag is checked, and it must be the load-failure
        // callback.
        assertEquals("onAdFailedToLoad", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void emptyOrNonNumericFieldGetsAnErrorAndNoChartStarts() {
        UserInputActivity activity = submit("", "40", "10");
        assertEquals("Please input some value.", activity.widthInput.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = submit("30", "", "10");
        // Only the empty field gets an error, so a valid width is left unmarked.
        assertNull(activity.widthInput.getError());
        assertEquals("Please input some value.", activity.lengthInput.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A lone "-" is not empty but cannot be read as a number, and it gets the same message as
        // an empty field.
        activity = submit("30", "40", "-");
        assertEquals("Please input some value.", activity.northInput.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void submitHandsZoneAreasAndMarksToChart() {
        Intent chart = shadowOf(submit("30", "40", "10")).getNextStartedActivity();

        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        String[] zones = chart.getStringArrayExtra("zones");
        assertEquals(16, zones.length);
        assertEquals("N", zones[0]);
        HashMap<Integer,Double> values = zoneValues(chart);
        double total = 0;
        for (int i = 0; i < 16; i++) {
            total += values.get(i);
        }
        // If each zone value is rounded to one decimal, each can be off by 0.05, so the 16 values
        // may sum to anywhere within 0.8 of 30 × 40 = 1200.
        assertEquals(1200, total, 16 * 0.05);
        // A delta of 0 means these values must match exactly.
        assertArrayEquals(new double[] {46.2, 68.0, 104.7, 82.1, 104.3},
                new double[] {values.get(0), values.get(2), values.get(3), values.get(4), values.get(6)}, 0);
        // 1200 spread over 16 zones gives 75.0.
        assertEquals(75.0, chart.getDoubleExtra("bal", 0), 0);
        assertEquals(60.6, chart.getDoubleExtra("lbal", 0), 0);
        assertEquals(89.8, chart.getDoubleExtra("ubal", 0), 0);
    }

    @Test
    public void narrowPlotsAreSplitWhole() {
        // 10 x 30 has zones running past a quarter of the circle; 60 x 10 has zones over two corners.
        String[][] plots = {{"10", "30", "10"}, {"60", "10", "0"}};
        for (String[] plot : plots) {
            double total = 0;
            for (double value : zoneValues(shadowOf(submit(plot[0], plot[1], plot[2])).getNextStartedActivity()).values()) {
                total += value;
            }
            // The expected totals are 10 × 30 = 300 and 60 × 10 = 600.
            assertEquals(Double.parseDouble(plot[0]) * Double.parseDouble(plot[1]), total, 16 * 0.05);
        }
    }

    @Test
    public void zonesAreCentredOnTheirDirections() {
        // A square plot facing north is the same on either side of N: NNE mirrors NNW, NE mirrors NW.
        HashMap<Integer,Double> values = zoneValues(shadowOf(submit("30", "30", "0")).getNextStartedActivity());
        // Zone i is paired with 16 − i, so 1 pairs with 15 and 7 pairs with 9, while zones 0 and 8
        // lie on the axis and have no partner. Because the values are boxed Doubles compared with
        // equals, they must match exactly.
        for (int i = 1; i < 8; i++) {
            assertEquals(values.get(16 - i), values.get(i));
        }
    }
}
