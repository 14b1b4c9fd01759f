/*
 * Builds a plain-text summary of one file from the launching intent and shows it in a scrolling
 * TextView created in code, with no layout resource. getInfoText reads the path extra and adds the
 * name and parent folder. It adds the size and change time only for a file that exists, and the
 * page and word counts only when the intent carries them.
 */
package com.privenex.filemanager;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the facts of one file (ext key_current_file): name, folder, size and last change, and for
 * an open document the page and word counts its viewer sends (key_current_file_doc_page/_words).
 */
public class FileInfoActivity extends Activity {

	private TextView m_tvInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_tvInfo = new TextView(this);
		// 16 dp converted to pixels, with the cast truncating: density 2.625 gives 42.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		m_tvInfo.setPadding(pad, pad, pad, pad);
		ScrollView sv = new ScrollView(this);
		sv.addView(m_tvInfo);
		setContentView(sv);
		m_tvInfo.setText(getInfoText());
	}

	String getInfoText() {
		String path = getIntent().getStringExtra("key_current_file");
		StringBuilder sb = new StringBuilder();
		// Without the path extra the shown text is empty.
		if (path == null)
			return sb.toString();
		File file = new File(path);
		sb.append(file.getName()).append('\n');
		sb.append(file.getParent() == null ? "" : file.getParent()).append('\n');
		if (file.exists()) {
			sb.append(Formatter.formatFileSize(this, file.length())).append('\n');
			sb.append(DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))).append('\n');
		}
		// hasExtra keeps an absent count from showing as 0, while a count sent as 0 still shows.
		if (getIntent().hasExtra("key_current_file_doc_page"))
			sb.append(getIntent().getIntExtra("key_current_file_doc_page", 0)).append(" p\n");
		if (getIntent().hasExtra("key_current_file_doc_words"))
			sb.append(getIntent().getIntExtra("key_current_file_doc_words", 0)).append(" words\n");
		return sb.toString();
	}
}
