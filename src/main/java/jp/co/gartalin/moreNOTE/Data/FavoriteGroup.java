/*
 * Holds one favorite group, made of an integer ID, a name, an editable flag and a public list of
 * FavoriteContent entries. Lookup and removal scan that list in order and compare content IDs, so
 * the first matching entry is the one returned or removed. Only the three-argument constructor
 * creates the list; after the no-argument constructor it stays null. getContents returns the list
 * object itself, so callers that change it change the group.
 */
package jp.co.gartalin.moreNOTE.Data;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.data.CacheFailure2;

public class FavoriteGroup {
	public ArrayList<FavoriteContent> mFavoriteContentList = null;
	private int mFavoriteGroupID;
	private String mFavoriteGroupName;
	private boolean mEditable = true;

	public FavoriteGroup() {
	}

	public FavoriteGroup(int favoriteGroupID, String favoriteGroupName,
			boolean editable) {
		mFavoriteContentList = new ArrayList<FavoriteContent>();
		mFavoriteGroupID = favoriteGroupID;
		mFavoriteGroupName = favoriteGroupName;
		mEditable = editable;
	}

	public String getName() {
		return mFavoriteGroupName;
	}

	public void setName(String name) {
		try {
			mFavoriteGroupName = name;
		} catch (CacheFailure2 e) {
		}
	}

	/**
	 * Returns true only when an entry was removed. It stops at the first match, so any later
	 * entries with the same ID remain.
	 */
	public boolean removeContentById(int contentId) {
		try{for (int i = 0; i < mFavoriteContentList.size(); i++) {
			if (contentId == mFavoriteContentList.get(i).getId()) {
				mFavoriteContentList.remove(i);
				return true;
			}
		}
		return false;
	}
	catch(CacheFailure2 e){
		return false;
	}
	}

	public int getId() {
		return mFavoriteGroupID;
	}

	public FavoriteContent getContent(int contentID) {
		try{for (FavoriteContent content : mFavoriteContentList) {
			if (contentID == content.getId()) {
				return content;
			}
		}
		return null;
	}
	catch(CacheFailure2 e){
		return null;
	}
	}

	
	public boolean isEditable() {
		return mEditable;
	}

	
	public ArrayList<FavoriteContent> getContents() {
		return mFavoriteContentList;
	}

}
