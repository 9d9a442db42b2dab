/*
 * Submits a 30 by 40 plot through the input form, starts the chart with the intent that submit
 * produced, and draws the chart view onto a bitmap canvas. The texts recorded by Robolectric's
 * shadow canvas are then checked in draw order.
 */
package com.alsaro.vastuchart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    @Test
    public void drawsEachZoneWithItsAreaAndTheThreeMarks() {
        Intent intent = shadowOf(UserInputActivityTest.submit("30", "40", "10")).getNextStartedActivity();
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);

        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        String[] zones = intent.getStringArrayExtra("zones");
        HashMap<Integer,Double> values = UserInputActivityTest.zoneValues(intent);
        for (int i = 0; i < 16; i++) {
            int at = texts.indexOf(zones[i]);
            // Each name must be followed at once by its value, matching the order in which onDraw
            // draws each pair.
            assertTrue(texts.toString(), at >= 0 && texts.get(at + 1).equals(String.valueOf(values.get(i))));
        }
        for (String mark : new String[] {"75.0", "60.6", "89.8"}) {
            assertTrue(mark + " in " + texts, texts.contains(mark));
        }
    }
}
