/*
 * Turns report HTML into a screen preview and e-mail attachments. onCreate fills the HTML's first
 * "header" with the saved logo and company name, shows the result in a WebView and builds the mail
 * body. The E-mail button hands the same HTML to writePdf, then shares report.pdf from the
 * external cache. The CSV button shares the csv text as report.csv. writePdf flattens the HTML to
 * text lines and writes the PDF objects, cross-reference table and trailer itself, through object
 * and latin.
 */
package com.pelvelin.calculator;

import app.finance.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * The report screen. Shows the report HTML it is given (extras html, csv, title, myBodyText,
 * isBigWidth) with its "header" placeholder filled from ReportSettings' company name and logo, and
 * e-mails it as report.pdf (landscape when isBigWidth), or the CSV when one is given.
 */
public class ReportPdf extends Activity {
    /**
     * Filled in onCreate and read by the button clicks: the finished HTML, the mail subject and
     * the mail body.
     */
    String html, title, body;

    /** The image source for a saved chart file in the report HTML; no file gives "". */
    public static String toImageSource(Context context, String path) {
        return path == null ? "" : "file://" + path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(FinancialCalculators.themeId);
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        setTitle(title);
        setContentView(R.layout.report_pdf);
        SharedPreferences prefs = getSharedPreferences("FINANCIAL_CALCULATORS", Context.MODE_PRIVATE);
        final File logo = new File(getExternalCacheDir(), "logo.jpg");
        String header = (logo.exists() ? "<img src='" + toImageSource(this, logo.getPath()) + "' height=60> " : "")
                + "<b>" + prefs.getString("company_name", "") + "</b>";
        // Only the first literal "header" is replaced; quoteReplacement keeps a $ or backslash in
        // the company name from being read as a group reference.
        html = extras.getString("html").replaceFirst("header", Matcher.quoteReplacement(header));
        // The body text saved in ReportSettings comes before the calculator's own summary.
        String saved = prefs.getString("email_body_text", "");
        body = saved.isEmpty() ? extras.getString("myBodyText") : saved + "\n\n" + extras.getString("myBodyText");
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setAllowFileAccess(true);
        webView.loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The PDF is rewritten on every tap from the filled HTML; if writing fails the
                    // trace is printed and nothing is shared.
                    writePdf(new File(getExternalCacheDir(), "report.pdf"), html, logo, extras.getBoolean("isBigWidth"));
                    AppUtils.shareByEmail(ReportPdf.this, title, body, null, "report.pdf");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        final String csv = extras.getString("csv");
        View csvButton = findViewById(R.id.csv);
        csvButton.setVisibility(csv == null ? View.GONE : View.VISIBLE);
        csvButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.shareByEmail(ReportPdf.this, title, body, csv, "report.csv");
            }
        });
    }

    /**
     * Writes the report as a PDF of Helvetica text lines, one per block of the HTML (a table row
     * keeps its cells on one line), with the logo (a JPEG) above them on the first page.
     */
    static void writePdf(File file, String html, File logo, boolean wide) throws IOException {
        // Each </td> becomes two spaces and the inline tags (b, i, u, font, span, td, img) vanish,
        // so <tr><td>A</td><td>1</td></tr> ends up as the single line "A  1". Every other tag
        // becomes a break, and the split drops blank lines and the spaces around breaks.
        String[] lines = html.replaceAll("(?i)</td>", "  ").replaceAll("(?i)<(/?(b|i|u|font|span|td)|img)\\b[^>]*>", "")
                .replaceAll("<[^>]*>", "\n").replace("&nbsp;", " ").replace("&amp;", "&").trim().split("(\\s*\n)+\\s*");
        byte[] jpeg = logo.exists() ? Files.readAllBytes(logo.toPath()) : null;
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Reads only the image size into outWidth and outHeight, which are used only when jpeg was
        // read.
        BitmapFactory.decodeFile(logo.getPath(), size);
        int w = wide ? 842 : 595, h = wide ? 595 : 842, i = 0;
        List<String> pages = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        do {
            boolean withLogo = pages.isEmpty() && jpeg != null;
            // Text starts 36 points below the top edge, plus a further 66 on the first page when
            // the logo sits there.
            int top = h - 36 - (withLogo ? 66 : 0);
            // Draws the logo 60 points high at x 36, y h-96, keeping its aspect: a 300x150 pixel
            // image comes out 120 points wide. Math.max guards against a zero height.
            StringBuilder s = new StringBuilder(withLogo ? "q " + size.outWidth * 60 / Math.max(1, size.outHeight) + " 0 0 60 36 " + (h - 96) + " cm /Im Do Q " : "");
            s.append("BT /F 9 Tf 12 TL 36 ").append(top).append(" Td");
            // Lines per page at 12-point leading above a 36-point bottom margin: portrait gives
            // (806-36)/12 = 64, or 58 under the logo; wide gives 43, or 38 under the logo.
            for (int n = (top - 36) / 12; n > 0 && i < lines.length; n--, i++) {
                // Backslash is escaped first so the escapes added for parentheses are not doubled.
                s.append(" (").append(lines[i].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
            }
            pages.add(s.append(" ET").toString());
            // After catalog 1, pages 2, font 3 and image 4, page k (counting from 1) is object
            // 3+2k and its content stream 4+2k, so page 1 is object 5 with content 6.
            kids.append(3 + 2 * pages.size()).append(" 0 R ");
        } while (i < lines.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.write(latin("%PDF-1.4\n"));
        object(out, offsets, "<</Type/Catalog/Pages 2 0 R>>");
        object(out, offsets, "<</Type/Pages/Count " + pages.size() + "/Kids[" + kids + "]>>");
        object(out, offsets, "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>");
        if (jpeg == null) {
            // Object 4 is always written, as null when there is no logo, so that numbering stays
            // fixed.
            object(out, offsets, "null");
        } else {
            object(out, offsets, "<</Type/XObject/Subtype/Image/Width " + size.outWidth + "/Height " + size.outHeight
                    + "/ColorSpace/DeviceRGB/BitsPerComponent 8/Filter/DCTDecode/Length " + jpeg.length + ">>stream\n", jpeg, "\nendstream");
        }
        for (int p = 0; p < pages.size(); p++) {
            object(out, offsets, "<</Type/Page/Parent 2 0 R/MediaBox[0 0 " + w + " " + h + "]/Resources<</Font<</F 3 0 R>>"
                    + (jpeg == null ? "" : "/XObject<</Im 4 0 R>>") + ">>/Contents " + (6 + 2 * p) + " 0 R>>");
            // Length counts chars, which equals the byte count because latin writes one byte per
            // char.
            object(out, offsets, "<</Length " + pages.get(p).length() + ">>stream\n" + pages.get(p) + "\nendstream");
        }
        StringBuilder xref = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        // out.size() is read before the xref is written, so startxref points at the xref's first
        // byte.
        out.write(latin(xref + "trailer\n<</Size " + (offsets.size() + 1) + "/Root 1 0 R>>\nstartxref\n" + out.size() + "\n%%EOF\n"));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.writeTo(stream);
        }
    }

    private static void object(ByteArrayOutputStream out, List<Integer> offsets, Object... parts) throws IOException {
        // The offset is taken before writing, so the xref entry for object k is offsets[k-1];
        // object numbers follow call order.
        offsets.add(out.size());
        out.write(latin(offsets.size() + " 0 obj\n"));
        for (Object part : parts) {
            out.write(part instanceof byte[] ? (byte[]) part : latin((String) part));
        }
        out.write(latin("\nendobj\n"));
    }

    private static byte[] latin(String s) {
        return s.getBytes(Charset.forName("windows-1252"));
    }
}
