/*
 * Reads the zone names, the per-zone areas and three mark values from the starting intent and
 * draws them as a bar chart on a custom view. onCreate must fill the fields before the view is
 * set, because onDraw reads them on every pass. Bars are drawn first and the three horizontal
 * marks over them, all through one Paint whose colour is set before each draw.
 */
package com.alsaro.vastuchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;

/**
 * Shows the zone areas that UserInputActivity works out: one bar per zone on one scale from 0,
 * crossed by lines at the mean ("bal") and the lower and upper marks.
 */
public class ChartActivity extends AppCompatActivity {
    String[] zones;
    /**
     * Keyed by index into zones; every index from 0 to zones.length - 1 needs a value, or unboxing
     * it in onDraw fails.
     */
    HashMap<Integer,Double> zoneValues;
    Double balance, lowerBalance, upperBalance;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        zones = getIntent().getStringArrayExtra("zones");
        zoneValues = (HashMap<Integer,Double>) getIntent().getSerializableExtra("zoneValues");
        // A missing mark defaults to 0 and so lies along the base line.
        balance = getIntent().getDoubleExtra("bal", 0);
        lowerBalance = getIntent().getDoubleExtra("lbal", 0);
        upperBalance = getIntent().getDoubleExtra("ubal", 0);

        setContentView(new ChartView(this));
    }

    class ChartView extends View {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context) {
            super(context);
            // Centred alignment makes every x passed to drawText the middle of the label.
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // One slot per bar, and two more on the right for the marks' labels.
            float slot = getWidth() / (zones.length + 2f);
            // The bottom band, one slot high, is left for the zone names.
            float base = getHeight() - slot;
            // Maps the larger of the tallest bar and the upper mark to a height of base - slot, so
            // both fit with one slot free above; a tallest value of 100 with 586.7 pixels gives
            // 5.87 pixels per unit.
            float scale = (float) ((base - slot) / Math.max(Collections.max(zoneValues.values()), upperBalance));
            paint.setTextSize(slot / 3);

            for (int i = 0; i < zones.length; i++) {
                float top = base - (float) (zoneValues.get(i) * scale);
                paint.setColor(Color.rgb(144, 202, 249));
                // Each bar is inset by an eighth of a slot on both sides, leaving a quarter-slot
                // gap between neighbouring bars.
                canvas.drawRect(i * slot + slot / 8, top, (i + 1) * slot - slot / 8, base, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(zones[i], i * slot + slot / 2, base + slot / 2, paint);
                // The value sits just above its bar and is drawn right after the name, an order
                // the chart test relies on.
                canvas.drawText(String.valueOf(zoneValues.get(i)), i * slot + slot / 2, top - slot / 8, paint);
            }

            drawMark(canvas, balance, Color.rgb(46, 125, 50), slot, base, scale);
            drawMark(canvas, lowerBalance, Color.rgb(198, 40, 40), slot, base, scale);
            drawMark(canvas, upperBalance, Color.rgb(198, 40, 40), slot, base, scale);
        }

        void drawMark(Canvas canvas, double value, int color, float slot, float base, float scale) {
            float y = base - (float) (value * scale);
            paint.setColor(color);
            paint.setStrokeWidth(slot / 16);
            // The line spans only the bars; its label is centred where the two spare slots meet.
            canvas.drawLine(0, y, zones.length * slot, y, paint);
            canvas.drawText(String.valueOf(value), (zones.length + 1) * slot, y + slot / 8, paint);
        }
    }
}
