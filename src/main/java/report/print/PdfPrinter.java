/*
 * Renders the report as a one-page PDF: createDocument builds a view tree through PrintPageLayout,
 * forces it to the page canvas size and draws it, and writeDocument then streams the document to a
 * file. writeDocument closes the document whether or not writing succeeds, so it must follow
 * createDocument and the document is unusable afterwards. Checked I/O failures while writing
 * escape unchecked through sneakyThrow.
 */
package report.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ca.zennera.perijamini.presentation.report.PrintData;
import kotlin.jvm.internal.Intrinsics;

/**
 * Helper to make printable PDF.
 */
public final class PdfPrinter {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final PrintData reportData;
    private final Bitmap bitmap;

    public PdfPrinter(
            final Context context,
            final PrintData data,
            final Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        this.context = context;
        this.reportData = data;
        this.bitmap = bitmap;
        layoutInflater = LayoutInflater.from(context);
    }

    private void drawLayout(
            final LinearLayout printLayout,
            final Canvas canvas) {

        final int documentWidth = canvas.getWidth();
        final int documentHeight = canvas.getHeight();

        // EXACTLY specs force the tree to the full page size whatever its own layout params say,
        // and measure and layout must precede draw or the detached view has no size to draw into.
        printLayout.measure(
                View.MeasureSpec.makeMeasureSpec(documentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(documentHeight, View.MeasureSpec.EXACTLY)
        );
        printLayout.layout(0, 0, documentWidth, documentHeight);
        printLayout.draw(canvas);
    }

    /**
     * When the file cannot be opened, the error is logged and thrown on.
     */
    private FileOutputStream openStream(File pdfFile) {

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pdfFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("FileNotFound", String.valueOf(e));
            // sneakyThrow never returns; throwing its result only covers the return path, while
            // the FileNotFoundException itself leaves unchecked.
            throw sneakyThrow(e);
        }

        return fos;
    }


    public final PdfDocument createDocument() {

        // Create a new document.
        PdfDocument document = new PdfDocument();

        // Create the first page (595 x 842).
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        // The canvas of this page spans 595 by 842 points, the A4 size, which drawLayout reads as
        // the layout's exact size.
        PdfDocument.Page page = document.startPage(pageInfo);

        // Draw the main printed page
        PrintData printData = reportData;
        LayoutInflater inflater = layoutInflater;
        Intrinsics.checkNotNullExpressionValue(inflater, "layoutInflater");
        // Mask 16 tells PrintPageLayout to use its default for compact, which is false, so the
        // false passed here is not what decides it.
        LinearLayout layout = (new PrintPageLayout(printData, inflater, context, bitmap, false, 16, null)).createLayout();
        if (layout != null) {
            Canvas canvas = page.getCanvas();
            Intrinsics.checkNotNull(canvas);
            drawLayout(layout, canvas);
        }
        // PdfDocument needs the page finished before the document can be written.
        document.finishPage(page);
        return document;
    }
    public final void writeDocument(
            PdfDocument document,
            File file)  {
        Intrinsics.checkNotNullParameter(document, "document");
        Intrinsics.checkNotNullParameter(file, "file");

        // A failed open also lands in the catch below, since FileNotFoundException is an
        // IOException, so the document is still closed.
        try (FileOutputStream stream = openStream(file)) {
            document.writeTo(stream);
        } catch (IOException e) {
            // The IOException propagates unchecked despite the missing throws clause.
            throw sneakyThrow(e);
        } finally {
            // Close the document, also when writing failed.
            document.close();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
