/*
 * Maps fixed template keys, such as "docx/eng/Resume.docx", to drawable thumbnail ids, filled once
 * when the singleton is built. getInstance creates the instance with the first caller's Context
 * and loads the table, and isTemplate and getTemplateThumb then look keys up by exact string
 * match. The map is static but assigned by the constructor, so it stays null until getInstance has
 * run once.
 */
package com.privenex.filemanager.manager;

import android.content.Context;

import com.privenex.polarisoffice5.entbiz.R;

import java.util.HashMap;

public class TemplateManager {
	
	private static volatile TemplateManager mTemplateManager = null;
	private static HashMap<String, Integer> mTemplateThumbMap = null;
	
	
	/**
	 * Both the docx and xlsx blank entries share this thumbnail; only pptx has its own blank
	 * image.
	 */
	public static final int THUMBNAIL_BLANK = R.drawable.fm_template_blank;
	public static final int THUMBNAIL_BLANK_PPT = R.drawable.fm_template_pptx_blank;
	
	public static final int THUMBNAIL_DOCX_01 = R.drawable.fm_template_docx_01;
	public static final int THUMBNAIL_DOCX_02 = R.drawable.fm_template_docx_02;
	public static final int THUMBNAIL_DOCX_03 = R.drawable.fm_template_docx_03;
	public static final int THUMBNAIL_DOCX_04 = R.drawable.fm_template_docx_04;
	public static final int THUMBNAIL_DOCX_05 = R.drawable.fm_template_docx_05;
	
	public static final int THUMBNAIL_XLSX_01 = R.drawable.fm_template_xlsx_01;
	public static final int THUMBNAIL_XLSX_02 = R.drawable.fm_template_xlsx_02;
	public static final int THUMBNAIL_XLSX_03 = R.drawable.fm_template_xlsx_03;
	public static final int THUMBNAIL_XLSX_04 = R.drawable.fm_template_xlsx_04;
	public static final int THUMBNAIL_XLSX_05 = R.drawable.fm_template_xlsx_05;
	
	public static final int THUMBNAIL_PPTX_01 = R.drawable.fm_template_pptx_01;
	public static final int THUMBNAIL_PPTX_02 = R.drawable.fm_template_pptx_02;
	public static final int THUMBNAIL_PPTX_03 = R.drawable.fm_template_pptx_03;
	public static final int THUMBNAIL_PPTX_04 = R.drawable.fm_template_pptx_04;
	public static final int THUMBNAIL_PPTX_05 = R.drawable.fm_template_pptx_05;
		

	private TemplateManager(Context context) {
		mTemplateThumbMap = new HashMap<String, Integer>();
		loadThumbResourceToMap(context);
	}
	
	/**
	 * Only the first call's Context is used; later calls return the existing instance and ignore
	 * aCtx.
	 */
	public static TemplateManager getInstance(Context aCtx)
	{
		if( mTemplateManager == null ) 
		{
			synchronized( TemplateManager.class )
			{
				if ( mTemplateManager == null )
					mTemplateManager = new TemplateManager(aCtx);
			}
		}
			
		return mTemplateManager;
	}
	
	/**
	 * True only for keys put in loadThumbResourceToMap; matching is exact and case-sensitive, so
	 * "docx/eng/resume.docx" is not a template.
	 */
	public boolean isTemplate(String aPath) {
		return mTemplateThumbMap.get(aPath) != null;
	}
	
	/**
	 * Precondition: aPath must be a key, as isTemplate reports, because a missing key yields null,
	 * which cannot be unboxed to the int result.
	 */
	public int getTemplateThumb(String aPath) {
		return mTemplateThumbMap.get(aPath);
	}

	/**
	 * The context parameter is not read. Each key is a type folder plus either Blank or an eng
	 * subfolder and file name; putting a repeated key would replace the earlier thumbnail.
	 */
	private static void loadThumbResourceToMap(Context context) {
		
		mTemplateThumbMap.put("docx/Blank", THUMBNAIL_BLANK);
		mTemplateThumbMap.put("docx/eng/Resume.docx", THUMBNAIL_DOCX_01);
		mTemplateThumbMap.put("docx/eng/Report.docx", THUMBNAIL_DOCX_02);
		mTemplateThumbMap.put("docx/eng/Minutes.docx", THUMBNAIL_DOCX_03);
		mTemplateThumbMap.put("docx/eng/Recipe.docx", THUMBNAIL_DOCX_04);
		mTemplateThumbMap.put("docx/eng/Letter.docx", THUMBNAIL_DOCX_05);
		
		mTemplateThumbMap.put("xlsx/Blank", THUMBNAIL_BLANK);
		mTemplateThumbMap.put("xlsx/eng/Chart.xlsx", THUMBNAIL_XLSX_01);
		mTemplateThumbMap.put("xlsx/eng/Loan Calculator.xlsx", THUMBNAIL_XLSX_02);
		mTemplateThumbMap.put("xlsx/eng/Budget Planner.xlsx", THUMBNAIL_XLSX_03);
		mTemplateThumbMap.put("xlsx/eng/Trip Itinerary.xlsx", THUMBNAIL_XLSX_04);
		mTemplateThumbMap.put("xlsx/eng/Report.xlsx", THUMBNAIL_XLSX_05);		
		
		mTemplateThumbMap.put("pptx/Blank", THUMBNAIL_BLANK_PPT);
		mTemplateThumbMap.put("pptx/eng/Album.pptx", THUMBNAIL_PPTX_01);
		mTemplateThumbMap.put("pptx/eng/Business Plan.pptx", THUMBNAIL_PPTX_02);
		mTemplateThumbMap.put("pptx/eng/Proposal.pptx", THUMBNAIL_PPTX_03);
		mTemplateThumbMap.put("pptx/eng/Marketing.pptx", THUMBNAIL_PPTX_04);
		mTemplateThumbMap.put("pptx/eng/Travel Guide.pptx", THUMBNAIL_PPTX_05);
	}
}
