package com.privenex.polarisoffice4.api.interfaces;

/**
 * Notification API.
 */
public interface INotification
{
	/**
	 * <pre>
	 * notification Type
	 * VIEWMODE_CHANGE:		 viewmode change event 　　　　　  ※ 변경 된 viewmodeId가 넘어온다.
	 * EDIT_CHECK		 : check modify document 　　　　	  ※ bool로 리턴해주세요.(T/F)
	 * CLIPBOARD: check clipboard ※ bool로 리턴
	 * BACKKEY	 : check backkeydown event ※ bool로 리턴
	 * ETC		 : 기타
	 * </pre>
	 */
	public enum NOTI_TYPE {VIEWMODE_CHANGE, EDIT_CHECK, CLIPBOARD, BACKKEY, ETC };
	
	/**
	 * Callback invoked when type of notification changed.<br>
	 * VIEWMODE_CHANGE because viewmodeId information should be transmitted, use object parameter, not bool return.
	 * @param type notification type
	 * @param cur currently
	 * @param obj object
	 * @return boolean value
	 */
	public boolean onNotificationChange( NOTI_TYPE type, boolean cur, Object obj );
}
