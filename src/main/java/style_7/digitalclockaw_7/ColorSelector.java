/*
 * Shows a scrollable list of colour swatches and returns the tapped colour to the caller. onCreate
 * paints a black-to-colour-to-white gradient into a 5×1 bitmap for each palette entry. It samples
 * three of that strip's pixels and adds one TextView per sample, whose background, text colour and
 * text all carry that ARGB value. onClick parses the text back into an int and finishes with it as
 * the "color" extra of a RESULT_OK intent.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ColorSelector extends Activity implements View.OnClickListener {

    static final int[] FULL_PALETTE = {0x808080, 0xff0000, 0xff8000, 0xffff00, 0x80ff00, 0x00ff00,
            0x00ff80, 0x00ffff, 0x0080ff, 0x0000ff, 0x8000ff, 0xff00ff, 0xff0080};

    static final int[] SIMPLE_PALETTE = {0x808080, 0x00ff00};

    // The full palette is only offered in the pro package.
    static final int[] paletteColors = "style_7.digitalclockaw_7".contains("pro") ? FULL_PALETTE : SIMPLE_PALETTE;

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        Intent returnIntent = new Intent();
        // The swatch text is the decimal ARGB int, which is negative because alpha is 0xff: opaque
        // grey 0xff808080 is -8355712. parseInt accepts the sign, so the exact colour comes back.
        returnIntent.putExtra("color", Integer.parseInt(tv.getText().toString()));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MyWatchFace.isRoundScreen) {
            ScrollView root = findViewById(R.id.root);
            int w = MyWatchFace.faceBitmap.getWidth() / 6;
            root.setPadding(w, w, w, w);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_selector);

        LinearLayout ll = findViewById(R.id.ll);
        LinearLayout.LayoutParams lpColors = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpColors.setMargins(7, 7, 7, 7);

        LinearLayout.LayoutParams lpWhite = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The larger bottom margin goes on the j == 4 swatch, the last of each colour's three,
        // which widens the gap between colour groups.
        lpWhite.setMargins(7, 7, 7, 14);

        Bitmap strip = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888);
        int argb;

        Canvas canvas = new Canvas(strip);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (int i = 0; i < paletteColors.length; i++) {
            // The gradient runs from x = -1 to x = 5 across a 5-pixel strip, so its middle stop
            // falls near column 2 and columns 3 and 4 move toward white. CLAMP plus drawPaint
            // cover the whole strip, overwriting the previous colour.
            paint.setShader(new LinearGradient(-1, 0, strip.getWidth(), 0,
                    new int[]{Color.BLACK, 0xff000000 | paletteColors[i], Color.WHITE}, null, Shader.TileMode.CLAMP));

            canvas.drawPaint(paint);

            for (int j = 2; j < 5; j++) {
                argb = strip.getPixel(j, 0);
                if (Color.blue(paletteColors[i]) == Color.red(paletteColors[i])
                        && Color.blue(paletteColors[i]) == Color.green(paletteColors[i])) {
                    if (j == 0)
                        argb = Color.BLACK;
                    else if (j == 4)
                        argb = Color.WHITE;
                }

                TextView tvc = new TextView(this);
                tvc.setBackgroundColor(argb);
                // Text colour equals the background, so the number stays invisible yet still holds
                // the value onClick reads.
                tvc.setTextColor(argb);
                tvc.setText("" + argb);
                tvc.setOnClickListener(this);

                if (j == 4)
                    ll.addView(tvc, lpWhite);
                else
                    ll.addView(tvc, lpColors);
            }
        }
    }
}
