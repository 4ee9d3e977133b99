/*
 * Wraps the inflated report view in a vertical LinearLayout that is created once per instance and
 * set to the device's current layout direction. Each createLayout call appends another
 * ReportLayout view to that same root and returns it, so a second call yields a root holding two
 * reports.
 */
package report.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ca.zennera.perijamini.presentation.report.PrintData;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Print page layout helper.
 */
public final class PrintPageLayout {

    private final PrintData printData;
    private final LayoutInflater inflater;
    private final Context context;
    private final Bitmap bitmap;
    private final LinearLayout root;
    private final boolean compact;

    public PrintPageLayout(
            final PrintData printData,
            final LayoutInflater layoutInflater,
            final Context context,
        final android.graphics.Bitmap bitmap,
        final boolean compact) {
        Intrinsics.checkNotNullParameter(printData, "printData");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(context, "context");
        this.printData = printData;
        this.inflater = layoutInflater;
        this.context = context;
        this.bitmap = bitmap;
        this.compact = compact;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // These params matter only once the root has a parent; PdfPrinter instead measures it to
        // the exact page dimensions.
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());
    }

    // Uses the default for compact when bit 16 of the mask is set.
    public PrintPageLayout(PrintData printData, LayoutInflater layoutInflater, Context context, android.graphics.Bitmap bitmap, boolean compact, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 16 gives 16 & 16 = 16, so compact becomes false; mask 0 keeps the passed
        // value. The marker is never read.
        this(printData, layoutInflater, context, bitmap, (defaultsMask & 16) != 0 ? false : compact);
    }

    public final LinearLayout createLayout() {
        // Mask 8 makes ReportLayout fall back to false for compact.
        View reportView = (new ReportLayout(printData, inflater, context, false, 8, null)).createView();
        root.addView(reportView);
        return root;
    }
}
