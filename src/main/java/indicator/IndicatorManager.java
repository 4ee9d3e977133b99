/*
 * Builds the dots in code inside one horizontal row. setCount makes blank views, and setCurrent
 * then gives each dot its shape, color, size and selected state, so setCurrent must follow
 * setCount before any dot shows.
 */
package indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of page dots, the current page's dot filled and larger. */
public class IndicatorManager {
    private final Context context;
    private final LinearLayout row;

    public IndicatorManager(Context context) {
        this.context = context;
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
    }

    public View getView() {
        return row;
    }

    public void setCount(int count) {
        // Old dots are removed, so calling this again replaces the dots rather than adding to
        // them.
        row.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            row.addView(dot);
        }
    }

    public void setCurrent(int position) {
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < row.getChildCount(); i++) {
            // A position outside the row leaves every dot grey.
            boolean current = i == position;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(current ? Color.rgb(46, 160, 67) : Color.LTGRAY);
            // Sizes are in dp scaled by density: at density 2.0 the current dot is 24 px, the
            // others 16 px, and each has 8 px margins on the left and right.
            int size = (int) ((current ? 12 : 8) * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            View dot = row.getChildAt(i);
            dot.setBackground(shape);
            dot.setSelected(current);
            dot.setLayoutParams(params);
        }
    }
}
