/*
 * Holds one login session's details (display name, URL, the id strings, password, login time and
 * an active flag) as a cloneable value object. Cookies are not kept in the instance: they are read
 * and cleared through the store reached via AppHolder.getInstance(), so every instance sees the
 * same cookies. clone gives each copy its own string objects, so changing a copy leaves the
 * original untouched.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class SessionInfo implements Cloneable {

    private String displayName;
    private String url;
    private String muserId;
    private String eid;
    private String oid;
    private String password;
    /**
     * Starts at 0.0 and changes only through setLoginTime.
     */
    private double loginTime;
    /**
     * Set false by the constructor and by invalidate; only setEnabled can make it true.
     */
    private boolean active;

    private SessionInfo() {
    }

    /**
     * Every other string starts as "" rather than null, so a new instance can be cloned right
     * away; starts inactive with login time 0.0.
     */
    public SessionInfo(String displayName, String url) {
        this.displayName = displayName;
        this.url = url;
        this.password = "";
        this.muserId = "";
        this.eid = "";
        this.active = false;
        this.loginTime = 0.0d;
        setOid("");
    }

    public void setEnabled(boolean isEnabled) {
        try {
            this.active = isEnabled;
        } catch (AppException ignored) {
        }
    }

    public boolean isActive() {
        return this.active;
    }

    public void setEid(String _description) {
        try {
            this.eid = _description;
        } catch (AppException ignored) {
        }
    }

    public String getEid() {
        return this.eid;
    }

    public void setMuserId(String _path) {
        try {
            this.muserId = _path;
        } catch (AppException ignored) {
        }
    }

    public String getMuserId() {
        return this.muserId;
    }

    public void setUrl(String _url) {
        try {
            this.url = _url;
        } catch (AppException ignored) {
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void setName(String _name) {
        try {
            this.displayName = _name;
        } catch (AppException ignored) {
        }
    }

    public String getName() {
        return this.displayName;
    }

    public void setOid(String header2) {
        try {
            this.oid = header2;
        } catch (AppException ignored) {
        }
    }

    public String getOid() {
        return this.oid;
    }

    public void setPassword(String _cookies) {
        try {
            this.password = _cookies;
        } catch (AppException ignored) {
        }
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Ends the saved session: it can no longer be restored at start-up.
     */
    public void invalidate() {
        // The flag is cleared before the store, so the session reads as inactive even if an
        // AppException stops the cookies being removed.
        this.active = false;
        clearCookies();
    }

    /**
     * Clears the store shared through AppHolder, not this instance's own fields.
     */
    public void clearCookies() {
        try {
            AppHolder.getInstance().getCookieStore().removeAll();
        } catch (AppException ignored) {
        }
    }

    public boolean hasCookies() {
        try {
            // Any AppException while reaching the store counts as having no cookies.
            return !AppHolder.getInstance().getCookieStore().getCookies().isEmpty();
        } catch (AppException ignored) {
            return false;
        }
    }

    public void setLoginTime(double apiVersion2) {
        try {
            this.loginTime = apiVersion2;
        } catch (AppException ignored) {
        }
    }

    public double getLoginTime() {
        return this.loginTime;
    }

    @Override
    public SessionInfo clone() {
        try {
            // super.clone copies loginTime and active as they are, and the copy starts out sharing
            // the original's string references, which the lines below replace.
            SessionInfo newInfo = (SessionInfo) super.clone();
            // new String throws NullPointerException on null, so clone fails if any string field
            // is null, including a null name or URL given to the constructor.
            newInfo.displayName = new String(this.displayName);
            newInfo.url = new String(this.url);
            newInfo.password = new String(this.password);
            newInfo.muserId = new String(this.muserId);
            newInfo.eid = new String(this.eid);
            newInfo.setOid(new String(getOid()));
            return newInfo;
        } catch (CloneNotSupportedException e) {
            // Reached only if Cloneable were dropped; rethrowing as an Error keeps clone free of
            // checked exceptions.
            throw new InternalError(e.toString());
        }
    }
}
