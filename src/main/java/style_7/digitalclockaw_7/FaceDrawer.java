/*
 * Paints the watch face with static helpers that share state through static fields. drawStyledFace
 * erases the bitmap and draws the seconds ticks, a dim "88:88" backdrop, a label, and the date,
 * battery and AM/PM lines. Along the way it stores the typeface, emboss filter, 24-hour flag, text
 * bounds and next free text row. drawHands reads all of these to draw the time with a blinking
 * colon, the optional seconds and a marker over the current second's tick, so it must follow
 * drawStyledFace. drawDigitalFace is a plain grey alternative that sets the typeface, 24-hour flag
 * and bounds but not the filter or row.
 */
package style_7.digitalclockaw_7;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FaceDrawer {
    static boolean is24Hour;
    static EmbossMaskFilter embossFilter;
    /**
     * Bounds of "88:88" at the time font size; measuring the fixed string keeps the vertical
     * position independent of the digits shown.
     */
    static Rect timeBounds = new Rect();
    /**
     * Height of "0" in the small bold font; this height is the row unit for the text lines above
     * and below the time.
     */
    static Rect zeroBounds = new Rect();
    static Typeface digitalTypeface;
    /**
     * Multiplier of the zeroBounds height for the next free row below the time. drawStyledFace
     * resets it to 2 and adds 2 per line it draws, and drawHands puts the seconds at the resulting
     * row.
     */
    static int textLineIndex;
    static boolean simpleHands;

    // Projects the angle onto the edge of a square dial.
    static void computeHandPoint(int cx, int cy, float radius, float a, PointF p) {
        // Angles are radians clockwise from 12 o'clock, and the 45° diagonals pick the edge.
        // π/4..3π/4 gives the right side, 5π/4..7π/4 the left, and 3π/4..5π/4 the bottom.
        // Everything else gives the top, including small negative angles and exact diagonals.
        p.x = cx;
        p.y = cy;

        // On a side edge x is fixed at ±radius and y slides by radius/tan(a); on the top or bottom
        // x slides by radius·tan(a). Example: a = π/3 (second 10) gives x = cx + radius and y ≈ cy
        // − 0.577·radius.
        if (((float) (Math.PI * 1 / 4) < a) && (a < (float) (Math.PI * 3 / 4)))
            p.x = cx + radius;
        else if (((float) (Math.PI * 5 / 4) < a) && (a < (float) (Math.PI * 7 / 4)))
            p.x = cx - radius;
        else if (((float) (Math.PI * 3 / 4) < a) && (a < (float) (Math.PI * 5 / 4)))
            p.x = cx - radius * (float) Math.tan(a);
        else
            p.x = cx + radius * (float) Math.tan(a);

        if (((float) (Math.PI * 1 / 4) < a) && (a < (float) (Math.PI * 3 / 4)))
            p.y = cy - radius / (float) Math.tan(a);
        else if (((float) (Math.PI * 5 / 4) < a) && (a < (float) (Math.PI * 7 / 4)))
            p.y = cy + radius / (float) Math.tan(a);
        else if (((float) (Math.PI * 3 / 4) < a) && (a < (float) (Math.PI * 5 / 4)))
            p.y = cy + radius;
        else
            p.y = cy - radius;
    }

    /**
     * Angle 0 points up and grows clockwise because screen y grows downward, so a = π/2 gives (cx
     * + r, cy).
     */
    public static float polarY(float a, float r, float cx, float cy) {
        return cy - (float) Math.cos(a) * r;
    }

    public static float polarX(float a, float r, float cx, float cy) {
        return cx + (float) Math.sin(a) * r;
    }


    public static int getBatteryPercent(Context ctx) {
        int totalLevel = 0;
        int totalScale = 0;
        try {
            // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // without subscribing; any exception, including a null intent, leaves both values 0.
            Intent intent = ctx.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            totalLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            totalScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        } catch (Exception ignore) {
        }
        // A zero level or scale returns 0 and avoids dividing by zero; otherwise integer division
        // truncates, so level 57 of scale 200 gives 28.
        return (totalLevel == 0 || totalScale == 0) ? 0 : totalLevel * 100 / totalScale;
    }

    static void drawDigitalFace(Bitmap bitmap, Calendar time, Context context) {
        bitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(bitmap);

        Paint p1 = new Paint();
        p1.setColor(Color.GRAY);

        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int cx = bitmap.getWidth() / 2;
        int cy = bitmap.getHeight() / 2;

        String s = "88:88";

        // The font asset is loaded once and kept in the static field for every later draw.
        if (digitalTypeface == null)
            digitalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wide_digital-7.ttf");

        p1.setTypeface(digitalTypeface);
        p1.setTextSize(min * 0.20f);
        p1.setTextAlign(Paint.Align.CENTER);


        is24Hour = DateFormat.is24HourFormat(context);

        p1.getTextBounds(s, 0, s.length(), timeBounds);

        // The baseline sits at cy plus half the "88:88" height, so the digits are centred
        // vertically as well as horizontally.
        canvas.drawText((is24Hour ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm"))
                        .format(time.getTime()),
                cx,
                cy + timeBounds.height() / 2,
                p1);

        if (!is24Hour) {
            String full = new SimpleDateFormat("a")
                    .format(time.getTime()).toUpperCase();
            // The AM/PM text is upper-cased and cut to at most two characters, then centred one
            // "0" height above the top of the time.
            String trim = full.length() > 2 ? full.substring(0, 2) : full;

            p1.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p1.setTextSize(min * 0.07f);
            p1.getTextBounds("0", 0, 1, zeroBounds);
            canvas.drawText(
                    trim,
                    cx,
                    cy - timeBounds.height() / 2 - zeroBounds.height(),
                    p1
            );
        }

    }

    static void drawStyledFace(Bitmap bitmap, Calendar time, Context context, Settings settings) {
        bitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(bitmap);

        Paint p1 = new Paint();
        p1.setAntiAlias(true);

        int primaryColor = settings.colorPrimary;

        int primaryColorR = Color.red(primaryColor);
        int primaryColorG = Color.green(primaryColor);
        int primaryColorB = Color.blue(primaryColor);

        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int cx = bitmap.getWidth() / 2;
        int cy = bitmap.getHeight() / 2;

        // Ticks use each primary channel divided by 4 and the ghost digits each channel divided by
        // 8. The default 0x90ff90 gives ticks rgb(36, 63, 36) and ghost rgb(18, 31, 18).
        int tickColor = Color.rgb(primaryColorR >> 2, primaryColorG >> 2, primaryColorB >> 2);
        int ghostColor = Color.rgb(primaryColorR >> 3, primaryColorG >> 3, primaryColorB >> 3);

        float radius = min / 2;

        String s = "88:88";

        if (digitalTypeface == null)
            digitalTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/wide_digital-7.ttf");

        p1.setTypeface(digitalTypeface);
        p1.setTextSize(min * 0.20f);
        p1.setTextAlign(Paint.Align.CENTER);

        p1.setColor(primaryColor);
        p1.setStrokeWidth(1);
        p1.setColor(tickColor);

        float[] direction = new float[]{1, 1, 1};
        float light = 0.5f;
        float specular = 4;
        // min / 200 is integer division, so the blur is 1 for sizes from 200 to 399 and 0 below
        // 200.
        float blur = min / 200;
        // Kept in a static field so drawHands embosses the time and the second marker the same way
        // as the ticks.
        embossFilter = new EmbossMaskFilter(direction, light, specular, blur);
        p1.setMaskFilter(embossFilter);


        Path path = new Path();

        {
            float angle;
            float innerRatio = 0.90f;

            // A black background draws no ticks.
            if (settings.backBlack) {

            } else if (simpleHands || settings.roundDial)
                for (int i = 0; i < 60; i++) {
                    path.reset();

                    // Each of the 60 ticks is a quadrilateral from the full radius in to 90% of
                    // it. It is centred on i·6 degrees, converted by 0.017453292 per degree, and
                    // spans ±0.04712389 rad, about 2.7°, so neighbouring ticks leave a gap.
                    float x1 = polarX(i * 6 * 0.017453292F - 0.04712389F, radius, cx, cy);
                    float y1 = polarY(i * 6 * 0.017453292F - 0.04712389F, radius, cx, cy);

                    float x2 = polarX(i * 6 * 0.017453292F + 0.04712389F, radius, cx, cy);
                    float y2 = polarY(i * 6 * 0.017453292F + 0.04712389F, radius, cx, cy);

                    float x3 = polarX(i * 6 * 0.017453292F + 0.04712389F, radius * innerRatio, cx, cy);
                    float y3 = polarY(i * 6 * 0.017453292F + 0.04712389F, radius * innerRatio, cx, cy);

                    float x4 = polarX(i * 6 * 0.017453292F - 0.04712389F, radius * innerRatio, cx, cy);
                    float y4 = polarY(i * 6 * 0.017453292F - 0.04712389F, radius * innerRatio, cx, cy);
                    path.moveTo(x1, y1);
                    path.lineTo(x2, y2);
                    path.lineTo(x3, y3);
                    path.lineTo(x4, y4);
                    path.close();
                    canvas.drawPath(path, p1);
                }
            else
                for (int i = 0; i < 60; i++) {
                    path.reset();

                    // The square-dial tick has the same four corners, but each is projected onto a
                    // square edge at full or 90% radius instead of onto a circle.
                    PointF point = new PointF();
                    angle = i * 6 * 0.017453292F - 0.04712389F;
                    computeHandPoint(cx, cy, radius, angle, point);

                    path.moveTo(point.x, point.y);
                    angle = i * 6 * 0.017453292F + 0.04712389F;
                    computeHandPoint(cx, cy, radius, angle, point);

                    path.lineTo(point.x, point.y);
                    computeHandPoint(cx, cy, radius * innerRatio, angle, point);
                    path.lineTo(point.x, point.y);
                    computeHandPoint(cx, cy, radius * innerRatio, i * 6 * 0.017453292F - 0.04712389F, point);
                    path.lineTo(point.x, point.y);
                    path.close();
                    canvas.drawPath(path, p1);
                }
        }

        p1.setColor(primaryColor);

        is24Hour = DateFormat.is24HourFormat(context);

        p1.getTextBounds(s, 0, s.length(), timeBounds);

        // An all-segments "88:88" in the ghost colour sits under the time that drawHands paints
        // later at the same font and position; a black background skips it.
        if (!settings.backBlack) {
            p1.setColor(ghostColor);
            canvas.drawText(s, cx, cy + timeBounds.height() / 2, p1);
        }

        // The emboss applies only to ticks and large digits; the small text lines are drawn flat.
        p1.setMaskFilter(null);

        p1.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        p1.setTextSize(min * 0.07f);
        p1.getTextBounds("0", 0, 1, zeroBounds);
        p1.setColor(primaryColor);

        // The label sits three "0" heights above the top of the time, clear of the AM/PM line one
        // height above.
        canvas.drawText("clockface.example", cx, cy - timeBounds.height() / 2 - zeroBounds.height() * 3, p1);

        // Rows below the time start two "0" heights under its baseline. Example: with the date
        // shown and the battery hidden, the date lands at row 2 and drawHands puts the seconds at
        // row 4.
        textLineIndex = 2;

        if (settings.showDate) {
            canvas.drawText(
                    (DateUtils.formatDateTime(context, time.getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR) + ' ' +
                            DateUtils.formatDateTime(context, time.getTimeInMillis(), DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_WEEKDAY)).toUpperCase(),
                    cx,
                    cy + timeBounds.height() / 2 + zeroBounds.height() * textLineIndex,
                    p1);
            textLineIndex += 2;
        }

        if (settings.showBattery) {
            canvas.drawText(
                    getBatteryPercent(context) + "%",
                    cx,
                    cy + timeBounds.height() / 2 + zeroBounds.height() * textLineIndex,
                    p1);
            textLineIndex += 2;
        }

        if (!is24Hour) {
            String full = new SimpleDateFormat("a")
                    .format(time.getTime()).toUpperCase();
            String trim = full.length() > 2 ? full.substring(0, 2) : full;

            canvas.drawText(
                    trim,
                    cx,
                    cy - timeBounds.height() / 2 - zeroBounds.height(),
                    p1
            );
        }

    }

    /**
     * Reads digitalTypeface, embossFilter, is24Hour, timeBounds, zeroBounds and textLineIndex as
     * drawStyledFace left them, so it must run after that method for text sizes and rows to match.
     */
    public static void drawHands(Canvas canvas, Calendar time, Settings settings) {
        int primaryColor = settings.colorPrimary;

        Paint p1 = new Paint();

        p1.setAntiAlias(true);

        p1.setColor(primaryColor);

        int min = Math.min(canvas.getWidth(), canvas.getHeight());
        float radius = min / 2;

        int second = time.get(Calendar.SECOND);
        float angle;

        int cx = canvas.getWidth() / 2;
        int cy = canvas.getHeight() / 2;

        float innerRatio = .90f;

        Path path = new Path();

        String s;
        p1.setColor(primaryColor);

        p1.setTypeface(digitalTypeface);
        p1.setTextSize(min * 0.20f);     //wide_digital
        p1.setTextAlign(Paint.Align.CENTER);
        p1.setColor(primaryColor);
        p1.setMaskFilter(embossFilter);

        // The colon shows on even seconds and becomes a space on odd seconds, so it blinks on a
        // two-second cycle.
        s = (is24Hour ? (time.get(Calendar.SECOND)&1)==0 ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("HH mm")
                : (time.get(Calendar.SECOND)&1)==0 ? new SimpleDateFormat("hh:mm") : new SimpleDateFormat("hh mm"))
                .format(time.getTime());

        p1.setColor(primaryColor);

        // Same size, alignment and baseline as the ghost "88:88", so the lit digits cover it.
        canvas.drawText(s, cx, cy + timeBounds.height() / 2, p1);

        if (settings.showSeconds) {
            // Seconds are drawn flat at the current free row, then the emboss is restored for the
            // marker.
            p1.setMaskFilter(null);

            SimpleDateFormat secondFormat = new SimpleDateFormat("ss");

            p1.setTextSize(min * 0.07f);
            p1.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            p1.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(secondFormat.format(time.getTime()),
                    cx,
                    cy + timeBounds.height() / 2 + zeroBounds.height() * textLineIndex,
                    p1);

            p1.setMaskFilter(embossFilter);
        }

        // The marker is the current second's tick shape in the full primary colour over the dim
        // tick; second 15 places it at 3 o'clock.
        if (simpleHands || settings.roundDial) {
            float x1 = polarX(second * 6 * 0.017453292F - 0.04712389F, radius, cx, cy);
            float y1 = polarY(second * 6 * 0.017453292F - 0.04712389F, radius, cx, cy);

            float x2 = polarX(second * 6 * 0.017453292F + 0.04712389F, radius, cx, cy);
            float y2 = polarY(second * 6 * 0.017453292F + 0.04712389F, radius, cx, cy);

            float x3 = polarX(second * 6 * 0.017453292F + 0.04712389F, radius * innerRatio, cx, cy);
            float y3 = polarY(second * 6 * 0.017453292F + 0.04712389F, radius * innerRatio, cx, cy);

            float x4 = polarX(second * 6 * 0.017453292F - 0.04712389F, radius * innerRatio, cx, cy);
            float y4 = polarY(second * 6 * 0.017453292F - 0.04712389F, radius * innerRatio, cx, cy);
            path.reset();
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            path.lineTo(x4, y4);
            path.close();
            canvas.drawPath(path, p1);

        } else {
            path.reset();
            PointF point = new PointF();
            angle = second * 6 * 0.017453292F - 0.04712389F;
            computeHandPoint(cx, cy, radius, angle, point);

            path.moveTo(point.x, point.y);
            angle = second * 6 * 0.017453292F + 0.04712389F;
            computeHandPoint(cx, cy, radius, angle, point);

            path.lineTo(point.x, point.y);
            computeHandPoint(cx, cy, radius * innerRatio, angle, point);
            path.lineTo(point.x, point.y);
            computeHandPoint(cx, cy, radius * innerRatio, second * 6 * 0.017453292F - 0.04712389F, point);
            path.lineTo(point.x, point.y);
            path.close();

            canvas.drawPath(path, p1);
        }

    }
}
