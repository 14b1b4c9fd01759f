/*
 * Holds one memo: its text, date, version string, numeric ID and an edited flag, each set and read
 * through plain accessors. A new instance has ID 0, edited false, and null text, date and version;
 * this is the form MemoDataInfo appends as a blank list entry. toString joins the fields in a
 * fixed order, putting a StringLookup label before each field and a space after each one except
 * the last.
 */
package jp.co.gartalin.moreNOTE.Data;

import java.util.Date;

import jp.co.gartalin.moreNOTE_4_0.data.ConnectionException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class MemoInfo {
	private String memoText;
	private Date memoDate;
	private String memoVer;
	private Boolean editedFlag = false;
	private long memoId = 0;

	public Boolean isEdited() {
		return editedFlag;
	}
	
	
	public void setText(String text)
	{
		try {
			this.memoText = text;
		} catch (ConnectionException e) {
		}
	}

	public void setDate(Date date) {
		try {
			this.memoDate = date;
		} catch (ConnectionException e) {
		}
	}

	public Date getDate() {
		return this.memoDate;
	}

	public void setId(long id)
	{
		try {
			this.memoId = id;
		} catch (ConnectionException e) {
		}
	}
	
	public String getText()
	{
		return memoText;
	}
	
	public long getId() {
		return memoId;
	}

	public void setVersion(String ver) {
		try {
			this.memoVer = ver;
		} catch (ConnectionException e) {
		}
	}
	
	/**
	 * A null flag is stored as given, and isEdited then returns null.
	 */
	public void setEdited(Boolean flag) {
		try {
			this.editedFlag = flag;
		} catch (ConnectionException e) {
		}
	}
	
	@Override
	public String toString()
	{
		try {
			StringBuffer sb = new StringBuffer()
			.append(StringLookup.endsWith("", 305))
			.append(memoId)
			.append(" ")
			.append(StringLookup.endsWith("", 48))
			.append(memoVer)
			.append(" ")
			.append(StringLookup.endsWith("", 53))
			.append(memoText)
			.append(" ")
			.append(StringLookup.endsWith("", 3))
			.append(memoDate)
			.append(" ")
			.append(StringLookup.endsWith("\u7dee\u96c1\u6e00\u3076\u30df\u30e2\u30bc7", 6))
			.append(editedFlag);
			return sb.toString();

		} catch (ConnectionException e) {
			return null;
		}
	}

	public String getVersion() {
		return this.memoVer;
	}
}
