/*
 * Opens generated PDFs in the viewer through ACTION_VIEW and ACTION_SEND intents, plus one invalid
 * file. The viewer shows the page counter, or the error text for the invalid file. PageTree
 * replaces PdfRenderer for the whole class. It accepts only bytes starting with "%PDF-" and counts
 * the page objects, so writePdf's n pages give a counter ending in "/n". assertPages waits for the
 * viewer and its counter text before comparing.
 */
package com.lenovo.browser.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A PDF shared to the browser (ACTION_SEND) or opened with it (ACTION_VIEW) shows in the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = {StartApp.NoNativeCipher.class, LePdfViewerViewTest.PageTree.class})
public class LePdfViewerViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    /** The platform's PDF engine (pdfium) isn't on the JVM host: this one reads the page count from the page tree and draws nothing. */
    @Implements(PdfRenderer.class)
    public static class PageTree {
        /**
         * Set once by the constructor and never changed. It counts the "/Type /Page" objects
         * found.
         */
        private int mPages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Reads the whole descriptor into memory. getStatSize is cast to int, so files of 2 GB
            // or more are outside what this shadow handles.
            byte[] doc = new byte[(int) input.getStatSize()];
            new DataInputStream(new FileInputStream(input.getFileDescriptor())).readFully(doc);
            // A file without the header throws IOException, just as the real renderer rejects such
            // input. The "not a PDF" file of unreadableFileSaysSo relies on this.
            if (!new String(doc, StandardCharsets.ISO_8859_1).startsWith("%PDF-")) throw new IOException("file not in PDF format");
            // The \b stops the match at "/Pages". For a writePdf(2) file, "/Type /Pages" is
            // skipped and the two "/Type /Page " objects count, so mPages is 2.
            Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(doc, StandardCharsets.ISO_8859_1));
            while (m.find()) mPages++;
        }

        @Implementation
        protected int getPageCount() {
            return mPages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Rendering any page fails. The tests only check the page counter and the buttons,
            // never the pages themselves.
            throw new UnsupportedOperationException("no PDF engine on the JVM host");
        }

        /**
         * Left empty because the shadow holds no native resources; it replaces the real close.
         */
        @Implementation
        protected void close() {
        }
    }

    @Test
    public void viewedPdfShowsItsPages() throws Exception {
        File pdf = writePdf(3);
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")).getWindow().getDecorView();
        assertPages(root, "1/3");
        for (int id : new int[]{R.id.iv_back, R.id.iv_share}) {
            // assertShown fails if the button is absent from the shown viewer. Only then is it
            // cast to ImageView.
            ImageView button = (ImageView) UserSteps.assertShown(UserSteps.shown(root, LePdfViewerView.class), id);
            // The icon must come only from the background, with no image drawable, so the two are
            // never drawn on top of each other.
            assertTrue("two icons drawn on one button", button.getBackground() != null && button.getDrawable() == null);
        }
    }

    @Test
    public void sharedPdfShowsItsPages() throws Exception {
        // The content URI comes from the app's FileProvider, which is how a sharing app would hand
        // over the file.
        Uri shared = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.lenovo.browser.fileprovider", writePdf(2));
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, shared);
        // The URI also goes into the ClipData, so code that reads the ClipData finds the same URI
        // as EXTRA_STREAM.
        send.setClipData(ClipData.newRawUri("", shared));
        View root = UserSteps.start(send).getWindow().getDecorView();
        assertPages(root, "1/2");
    }

    @Test
    public void unreadableFileSaysSo() throws Exception {
        File notPdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.pdf");
        try (FileOutputStream out = new FileOutputStream(notPdf)) {
            out.write("not a PDF".getBytes(StandardCharsets.US_ASCII));
        }
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(notPdf), "application/pdf")).getWindow().getDecorView();
        // This overload of until takes no timeout, unlike the other calls in these tests.
        UserSteps.until("no error shown", () -> UserSteps.shown(root, R.id.tv_error_txt) != null);
        TextView error = (TextView) UserSteps.shown(root, R.id.tv_error_txt);
        assertEquals(root.getContext().getString(R.string.pdf_view_load_error), error.getText().toString());
        // A non-zero size shows that the error text was laid out and is not just present but
        // invisible.
        assertTrue("error text without size", error.getWidth() > 0 && error.getHeight() > 0);
    }

    private static void assertPages(View root, String pages) throws Exception {
        UserSteps.until("viewer not shown", () -> UserSteps.shown(root, LePdfViewerView.class) != null);
        UserSteps.until("no page count", () -> UserSteps.shown(root, R.id.tv_pdf_page) != null);
        assertEquals(pages, ((TextView) UserSteps.shown(root, R.id.tv_pdf_page)).getText().toString());
    }

    /** A PDF of n empty pages, with its cross-reference table. */
    private static File writePdf(int n) throws Exception {
        // Page objects are numbered from 3, after the catalog (1) and the page tree (2). For n =
        // 2, kids is "3 0 R 4 0 R ".
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(3 + i).append(" 0 R ");
        String[] objs = new String[2 + n];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>";
        for (int i = 0; i < n; i++) objs[2 + i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>";
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        // The table has objs.length + 1 entries, because entry 0 is the free head. For n = 2 that
        // gives "0 5".
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            // The offset is recorded before each object is appended, so it points at that object's
            // "k 0 obj". The first object sits at 9, the length of "%PDF-1.4\n", and every entry
            // is 20 bytes long.
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        // The table starts right after the last object, and startxref below gives that byte
        // offset.
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        // The name carries n, so two tests using different page counts write separate files.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc" + n + ".pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.toString().getBytes(StandardCharsets.US_ASCII));
        }
        return f;
    }
}
