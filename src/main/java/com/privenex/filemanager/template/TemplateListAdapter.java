/*
 * Supplies template entries to a list or grid view: the caller empties and refills the backing
 * list with clearList and addList, and setCount chooses how many leading rows get extra top
 * padding. getView inflates a slide-shaped or standard row layout, with a pad variant for each,
 * according to the content type and device. It then binds a thumbnail found through
 * TemplateManager, a localized display name and, for blank templates, a blank label. Row views are
 * recycled through a holder stored as the view tag.
 */
package com.privenex.filemanager.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;

import java.util.ArrayList;

public class TemplateListAdapter extends BaseAdapter {

	private LayoutInflater m_oInflater;
	/**
	 * Shared TemplateManager instance, used only to look up each row's thumbnail drawable resource
	 * from the template's full path.
	 */
	private TemplateManager m_oThumbnail = null;	
	private ArrayList<TemplateListItem> m_listTemplates = null;
    /**
     * Fixed at construction and read only when a new row view is inflated, so every row in one
     * adapter uses the same layout family.
     */
    private int m_nContentType;
    private Context context;
	
    /**
     * Resolved once in the constructor rather than on every bind; both stay 0 when no context is
     * given.
     */
    int colorName = 0;
    int colorBlank = 0;
  
    public TemplateListAdapter(Context oContext, int contentType) {
        m_oInflater = LayoutInflater.from(oContext);
        m_oThumbnail = TemplateManager.getInstance(oContext);
        		
        // 화면에 최초 보여줄 파일 리스트 생성 및 할당
        m_nContentType = contentType;
        
        m_listTemplates = new ArrayList<TemplateListItem>();
        
        this.context = oContext;
        
        if(context != null)
        {
        	colorName = context.getResources().getColor(R.color.fm_template_file_name);
        	colorBlank = context.getResources().getColor(R.color.fm_template_file_blank);
        }
        
    }
    
	public void clearList() {
		m_listTemplates.clear();
	}
	
	public void addList(TemplateListItem item) {
		m_listTemplates.add(item);
	}
	
	@Override
	public int getCount() {
		return m_listTemplates.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null on an empty list; otherwise the position must be in range, or ArrayList.get
		// throws IndexOutOfBoundsException.
		return m_listTemplates.size() == 0 ? null : m_listTemplates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are added or removed before
		// it.
		return position;
	}
	
	/**
	 * Number of leading positions that get top padding; the default 0 pads no row, and a new value
	 * applies as rows are next bound.
	 */
	private int m_count;
	public void setCount (int count)
	{
		m_count = count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		TemplateViewHolder holder;

		// A view is inflated only when there is none to recycle, and its holder is stored as the
		// tag so reused views skip the findViewById lookups.
		if (v == null) {
	        switch (m_nContentType) 
	        {
	            // Content types 2 and 5 use the slide-shaped item layout
	            case 2:
	            case 5:
	            {
			        if(MyApplication.getIsPad() == true)
			        {
			        	// PAD 일경우 레이아웃.
			            v = m_oInflater.inflate(R.layout.fm_template_item_slide_pad, null);
			        }
			        else
			        {
			        	v = m_oInflater.inflate(R.layout.fm_template_item_slide, null);
			        }
	            }
	            break;
	            default:
	                {
			            if(MyApplication.getIsPad() == true)
			            {
			            	// PAD 일경우 레이아웃.
			                v = m_oInflater.inflate(R.layout.fm_template_item_pad, null);
			            }
			            else
			            {
			            	v = m_oInflater.inflate(R.layout.fm_template_item, null);
			            }
	                }
	            break;
	        }
			
			holder = new TemplateViewHolder();
			holder.m_ivThumbnail = (ImageView) v.findViewById(R.id.fm_template_thumbnail);
			holder.m_tvBlank = (TextView) v.findViewById(R.id.fm_template_blank);
			holder.m_tvName = (TextView) v.findViewById(R.id.fm_template_name);
			v.setTag(holder);
		} else {
			holder = (TemplateViewHolder) v.getTag();
		}

		TemplateListItem item = m_listTemplates.get(position);
		
		// The item goes under a separate key, which leaves the default tag holding the holder, so
		// other code can read the bound item from the view.
		v.setTag(R.integer.tag_file_item, item);

			holder.m_tvBlank.setTextColor(colorBlank);
			holder.m_tvName.setTextColor(colorName);

		// The lookup key is path, slash, name; for example, path "/t" and name "Chart.xlsx" give
		// "/t/Chart.xlsx".
		holder.m_ivThumbnail.setImageResource(m_oThumbnail.getTemplateThumb(item.path + "/" + item.name));	
		holder.m_tvName.setText(getTemplateName(item.name));
		
		// Both branches set visibility and text explicitly, because a recycled view may still show
		// the previous row's blank label or name.
		if(item.name.endsWith("Blank"))
		{
			holder.m_tvName.setText("");
			holder.m_tvBlank.setText(R.string.fm_msg_blank);
			holder.m_tvBlank.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.m_tvName.setText(getTemplateName(item.name));
			holder.m_tvBlank.setVisibility(View.GONE);
		}
		
		holder.m_ivThumbnail.setVisibility(View.VISIBLE);
		holder.m_tvName.setVisibility(View.VISIBLE);

		// Items before m_count get extra top padding
		if(position < m_count)
		{
			v.setPadding(0, Utils.dipToPixel(context, 14), 0, 0);	
		}
		else
		{
			v.setPadding(0, 0, 0, 0);
		}
		
		return v;
	}
	

	/**
	 * Maps fifteen exact, case-sensitive file names, extension included, to localized strings, so
	 * Report.docx and Report.xlsx get different labels; any other name is returned unchanged.
	 */
	private String getTemplateName(String strName) {
		String strResultName = strName;
		
		if (strResultName.equals("Letter.docx")) {
			strResultName = context.getString(R.string.new_template_doc_letter);
		}
		else if (strResultName.equals("Minutes.docx")) {
			strResultName = context.getString(R.string.new_template_doc_minutes);
		}
		else if (strResultName.equals("Recipe.docx")) {
			strResultName = context.getString(R.string.new_template_doc_recipe);
		}
		else if (strResultName.equals("Report.docx")) {
			strResultName = context.getString(R.string.new_template_doc_report);
		}
		else if (strResultName.equals("Resume.docx")) {
			strResultName = context.getString(R.string.new_template_doc_resume);
		}
		else if (strResultName.equals("Album.pptx")) {
			strResultName = context.getString(R.string.new_template_ppt_album);
		}
		else if (strResultName.equals("Business Plan.pptx")) {
			strResultName = context.getString(R.string.new_template_ppt_business_plan);
		}
		else if (strResultName.equals("Marketing.pptx")) {
			strResultName = context.getString(R.string.new_template_ppt_marketing);
		}
		else if (strResultName.equals("Proposal.pptx")) {
			strResultName = context.getString(R.string.new_template_ppt_proposal);
		}
		else if (strResultName.equals("Travel Guide.pptx")) {
			strResultName = context.getString(R.string.new_template_ppt_travel_guide);
		}
		else if (strResultName.equals("Budget Planner.xlsx")) {
			strResultName = context.getString(R.string.new_template_xls_budget_planner);
		}
		else if (strResultName.equals("Chart.xlsx")) {
			strResultName = context.getString(R.string.new_template_xls_chart);
		}
		else if (strResultName.equals("Loan Calculator.xlsx")) {
			strResultName = context.getString(R.string.new_template_xls_loan_calculator);
		}
		else if (strResultName.equals("Report.xlsx")) {
			strResultName = context.getString(R.string.new_template_xls_report);
		}
		else if (strResultName.equals("Trip Itinerary.xlsx")) {
			strResultName = context.getString(R.string.new_template_xls_trip_intinerary);
		}
		
		return strResultName;
	}
}
