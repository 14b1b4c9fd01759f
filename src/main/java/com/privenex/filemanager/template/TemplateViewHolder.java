package com.privenex.filemanager.template;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one template grid cell, kept as the cell's tag. */
public class TemplateViewHolder {
	public ImageView m_ivThumbnail;
	public TextView m_tvBlank;
	public TextView m_tvName;
}
