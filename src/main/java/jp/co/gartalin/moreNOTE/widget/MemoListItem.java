/*
 * Holds one text value for a list entry, set at construction or through setText and returned
 * unchanged by getText.
 */
package jp.co.gartalin.moreNOTE.widget;

import jp.co.gartalin.moreNOTE_4_0.data.MemoFormatException;

public class MemoListItem
{
	private String text = null;

	public MemoListItem( String text )
	{
		this.text = text;
	}
	public void setText( String text )
	{
		try
		{
			this.text = text;
		}
		catch (MemoFormatException e)
		{
		}
	}
	
	public String getText()
	{
		return text;
	}
}
