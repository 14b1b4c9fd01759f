package com.privenex.polarisoffice4.api.interfaces;

import android.app.Activity;

import java.util.ArrayList;

/**
 * User custom menu API.
 */
public interface IUserCustomMenu
{
	public enum ADD_TYPE { ALL, VIEW, EDIT };
	
	/**
	 * Custom menu data class.
	 */
	public class CustomMenuInfo
	{
		private String mMenuName;
		private int mResId;
		private ADD_TYPE eAddMode;
		
		public CustomMenuInfo( String menuName, int resId, ADD_TYPE addMode ) {
			setMenuName( menuName );
			setResId( resId );
			setAddMode( addMode );
		}
		
		public String getMenuName() {
			return mMenuName;
		}
		public void setMenuName(String menuName) {
			this.mMenuName = menuName;
		}
		public int getResId() {
			return mResId;
		}
		public void setResId(int resId) {
			this.mResId = resId;
		}
		public ADD_TYPE getAddMode() {
			return eAddMode;
		}
		public void setAddMode(ADD_TYPE addMode) {
			this.eAddMode = addMode;
		}
	}
	
	/**
	 * Get menu list to be added to user custom menu.
	 * @return menu list to be added
	 */
	public ArrayList<CustomMenuInfo> getMenuList();
	
	/** 
	 * 등록한 메뉴 클릭 시 콜백 
	 * @param menuName menu name. 
	 * @param activity  activity context.
	 * */
	public void onClickMenu( Activity activity, String menuName);
}
