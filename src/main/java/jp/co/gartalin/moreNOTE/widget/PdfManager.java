/*
 * Holds one PDFLibrary instance, initialized with fixed flags and unlocked with credentials read
 * once in the static initializer, which also loads a native library. Documents open and close
 * through a PdfPageRenderer, and closing also destroys the library and drops the reference, so a
 * manager serves only until its first close.
 */
package jp.co.gartalin.moreNOTE.widget;

import com.zaltero.gsdk.PDFLibrary;

import java.io.IOException;

import jp.co.gartalin.moreNOTE_4_0.data.LicenseException;
import jp.co.gartalin.moreNOTE_4_0.data.PdfPageRenderer;
import jp.co.gartalin.moreNOTE_4_0.data.StatusException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

class PdfManager {
	private static String licenseKey;
	private static String licenseUser;
	private PDFLibrary library;
	final int renderFlags = 73400320;
	/**
	 * initialize runs before unlock; the credentials are null if the static lookups threw.
	 */
	PdfManager() throws StatusException {
		library = PDFLibrary.getInstance();
		library.initialize(renderFlags, true);
		library.unlock(licenseKey, licenseUser);
	}
	/**
	 * A null filename throws before the renderer is reached; a LicenseException from the renderer
	 * leaves the result at 0.
	 */
	final int openDocument(String filename, PdfPageRenderer renderControl) throws IOException, StatusException {
		int docStatus = 0;
		try {
			if (null == filename) {
				throw new NullPointerException(StringLookup.endsWith("", 4));
			}
			docStatus = renderControl.openDocument(filename, null);
		} catch (LicenseException e) {
		}
		return docStatus;
	}

	final void closeDocument(PdfPageRenderer renderControl) {
		synchronized(this) {
			renderControl.closeDocument();
		}
		library.destroy();
		library = null;
	}

	static {
		try {
			licenseKey = StringLookup.endsWith("", 351);
			licenseUser = StringLookup.endsWith("", 3);
			System.loadLibrary(StringLookup.endsWith("", 2597));
		}  catch (LicenseException | UnsatisfiedLinkError e) {

		}

	}
}
