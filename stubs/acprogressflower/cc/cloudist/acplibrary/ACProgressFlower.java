/*
 * Stand-in for ACProgressFlower (cc.cloudist.acplibrary), which no registry here serves.
 * A modal progress dialog: a turning flower of petals on a dark rounded box, with the builder's
 * text under it (no text when it is empty). The head petal has the theme colour and the petals
 * behind it fade to the fade colour. The views are built in code; the dialog shows no title, so
 * the app's setTitle calls change nothing on screen.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(12 * dp);
        box.setBackground(background);
        int size = (int) (64 * dp);
        box.addView(new FlowerView(context, builder), new LinearLayout.LayoutParams(size, size));
        if (builder.text != null && builder.text.length() > 0) {
            TextView label = new TextView(context);
            label.setText(builder.text);
            label.setTextColor(builder.themeColor);
            label.setPadding(0, (int) (8 * dp), 0, 0);
            box.addView(label);
        }
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }

    /** Twelve petals; every 80 ms the head moves one petal on. */
    private static class FlowerView extends View {
        private static final int PETALS = 12;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int themeColor;
        private final int fadeColor;
        private final boolean clockwise;
        private int head;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                head = (head + 1) % PETALS;
                invalidate();
                postDelayed(this, 80);
            }
        };

        FlowerView(Context context, Builder builder) {
            super(context);
            themeColor = builder.themeColor;
            fadeColor = builder.fadeColor;
            clockwise = builder.direction == ACProgressConstant.DIRECT_CLOCKWISE;
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            postDelayed(tick, 80);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(tick);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            paint.setStrokeWidth(r / 5);
            for (int i = 0; i < PETALS; i++) {
                int age = (head - i + PETALS) % PETALS;
                paint.setColor(ColorUtils.blendARGB(themeColor, fadeColor, age / (float) (PETALS - 1)));
                canvas.save();
                canvas.rotate((clockwise ? i : -i) * 360f / PETALS, cx, cy);
                canvas.drawLine(cx, cy - r * 0.45f, cx, cy - r * 0.9f, paint);
                canvas.restore();
            }
        }
    }
}
