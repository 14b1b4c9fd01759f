package com.privenex.polarisprint.print;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisprint.print.printer.PrinterManager;
import com.privenex.polarisprint.print.setting.PrintSettingAdvancedActivityForPad;

/**
 * Shows the pages a document's print run left in the print folder (PrinterManager), in name order,
 * a viewer's run in a folder of its own there: one page for each of key_print_page_range (1-based
 * page numbers), with the print settings reachable from it. doc_type says which kind of document
 * printed them.
 */
public class PrintPreviewActivity extends Activity {

	private final ArrayList<File> mPages = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button settings = new Button(this);
		settings.setText(R.string.str_print_setting_title);
		settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PrintPreviewActivity.this, PrintSettingAdvancedActivityForPad.class));
			}
		});
		root.addView(settings);
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		for (File page : getPages()) {
			ImageView iv = new ImageView(this);
			iv.setAdjustViewBounds(true);
			iv.setImageBitmap(BitmapFactory.decodeFile(page.getAbsolutePath()));
			pages.addView(iv);
		}
		ScrollView sv = new ScrollView(this);
		sv.addView(pages);
		root.addView(sv);
		setContentView(root);
	}

	/** The page images of the requested range. */
	ArrayList<File> getPages() {
		mPages.clear();
		File[] files = PrinterManager.getPrintDir(this).listFiles();
		if (files == null)
			return mPages;
		Arrays.sort(files);
		int[] range = getIntent().getIntArrayExtra("key_print_page_range");
		for (File f : files) {
			File[] job = f.listFiles();
			if (job != null)
				Arrays.sort(job);
			for (File page : job != null ? job : new File[] { f })
				if (range == null || mPages.size() < range.length)
					mPages.add(page);
		}
		return mPages;
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
