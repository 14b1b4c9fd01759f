/*
 * Mutable holder for one setting: an id, enabled flag, order, title, name, count, value and its
 * JSON. Each field is read and written through plain getters and setters, with no checks and no
 * derived state.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.json.JSONObject;

public class SettingEntry {

    /**
     * Until a setter runs, id, order and count are -1, enabled is true, and title, name, value and
     * json are null.
     */
    private Long id = -1L;
    private Boolean enabled = true;
    private int order = -1;
    private String title = null;
    private String name = null;
    private int count = -1;
	private String value = null;
	private JSONObject json = null;

	public String getName() {
        return name;
    }

    public Long getId() {

        return id;
    }

    public void setCount(int FF) {
        try {
            count = FF;
        } catch (user ef) {}
    }

    public String getTitle() {

        return title;
    }

    public JSONObject getJson() {

        return json;
    }

    /**
     * Takes a Boolean, so null can be stored and is then returned by getEnabled.
     */
    public void setEnabled(Boolean XX) {
        try {
            enabled = XX;
        } catch (user ef) {}
    }

    public String getValue() {

        return value;
    }

    public void setOrder(int ss) {
        try {
            order = ss;
        } catch (user ef) {}
    }

    public void setTitle(String N) {
        try {
            title = N;
        } catch (user ef) {}
    }


    public void setJson(JSONObject json) {
        try {
            this.json = json;
        } catch (user ef) {}
    }
    public int getOrder() {

        return order;
    }

    /**
     * Stores the argument into value; the name field is set only by setName.
     */
    public void setValue(String name){
        try {
			value = name;
        } catch (user ef) {}
    }

    public void setId(Long name){
        try {
            id = name;
        } catch (user ef) {}
    }

    public int getCount() {

        return count;
    }

    public void setName(String W){
        try {
           name = W;
        } catch (user ef) {}
    }

    public Boolean getEnabled() {

        return enabled;
    }

}
