package com.privenex.polarisoffice5.text.manager;

import java.io.File;

/**
 * Constants of the text editor, grouped in the interfaces TextEditorActivity implements.
 */
public interface TEConstant {

	interface Size {
	}

	interface Type {
	}

	interface StringReference {
	}

	interface Flag {
	}

	/** Work files of the editor's buffer, removed when an editor starts. */
	interface Path {
		String PATH_TEXTBUFFER		= new File(System.getProperty("java.io.tmpdir"), "te_textbuffer.tmp").getPath();
		String PATH_LINELIST		= new File(System.getProperty("java.io.tmpdir"), "te_linelist.tmp").getPath();
		String PATH_TEXTBUFFER_TEMP	= new File(System.getProperty("java.io.tmpdir"), "te_textbuffer_temp.tmp").getPath();
	}
}
