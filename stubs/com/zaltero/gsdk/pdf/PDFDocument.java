/*
 * Stand-in for the PDF library's document class (not in the tree). It reads the file that a
 * FileHandler was opened on, counts its page objects and takes each page's MediaBox; it does
 * not interpret page content. Method names are the ones the callers use.
 */
package com.zaltero.gsdk.pdf;

import com.zaltero.gsdk.NativeLibrary;
import com.zaltero.gsdk.utils.FileHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

public class PDFDocument {

    private static final float DEFAULT_WIDTH = 612f;
    private static final float DEFAULT_HEIGHT = 792f;
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private final List<float[]> pageSizes;
    private boolean closed = false;

    private PDFDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    /** Opens the document behind the file handler. */
    public static PDFDocument o(FileHandler fileHandler, byte[] password) throws StatusException {
        if (fileHandler == null) {
            throw new StatusException(-9);
        }
        File file = NativeLibrary.fileOf(fileHandler.getHandle());
        if (file == null) {
            throw new StatusException(9999);
        }
        String text;
        try {
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            text = new String(data, "ISO-8859-1");
        } catch (IOException e) {
            throw new StatusException(-1);
        }
        if (!text.startsWith("%PDF-")) {
            throw new StatusException(-1);
        }
        List<float[]> sizes = new ArrayList<float[]>();
        float[] inherited = null;
        Matcher page = PAGE.matcher(text);
        int start = 0;
        List<Integer> pageStarts = new ArrayList<Integer>();
        while (page.find(start)) {
            pageStarts.add(page.start());
            start = page.end();
        }
        Matcher first = MEDIA_BOX.matcher(text);
        if (first.find()) {
            inherited = toSize(first);
        }
        for (int pageStart : pageStarts) {
            int objStart = text.lastIndexOf(" obj", pageStart);
            int objEnd = text.indexOf("endobj", pageStart);
            float[] size = null;
            if (objStart >= 0 && objEnd > objStart) {
                Matcher box = MEDIA_BOX.matcher(text.substring(objStart, objEnd));
                if (box.find()) {
                    size = toSize(box);
                }
            }
            if (size == null) {
                size = inherited != null ? inherited : new float[]{DEFAULT_WIDTH, DEFAULT_HEIGHT};
            }
            sizes.add(size);
        }
        return new PDFDocument(sizes);
    }

    private static float[] toSize(Matcher box) {
        float x0 = Float.parseFloat(box.group(1));
        float y0 = Float.parseFloat(box.group(2));
        float x1 = Float.parseFloat(box.group(3));
        float y1 = Float.parseFloat(box.group(4));
        return new float[]{Math.abs(x1 - x0), Math.abs(y1 - y0)};
    }

    /** Page count. */
    public int k() {
        return pageSizes.size();
    }

    /** Loads a page. */
    public PDFPage k(int pageIndex) throws StatusException {
        if (closed) {
            throw new StatusException(9999);
        }
        if (pageIndex < 0 || pageIndex >= pageSizes.size()) {
            throw new StatusException(-9);
        }
        float[] size = pageSizes.get(pageIndex);
        return new PDFPage(size[0], size[1]);
    }

    /** Releases a loaded page. */
    public void d(PDFPage page) throws StatusException {
        if (page == null) {
            throw new StatusException(-9);
        }
        page.release();
    }

    /** Closes the document. */
    public void c() throws StatusException {
        if (closed) {
            throw new StatusException(9999);
        }
        closed = true;
    }
}
