package com.privenex.filemanager.template;

/** One template of the list: the asset folder and the file name in it ("Blank" for none). */
public class TemplateListItem {
	public String path;
	public String name;
}
