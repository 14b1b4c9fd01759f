package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * Holds one session's settings; clone yields a copy with fresh string instances.
 */
public class SessionInfo implements Cloneable {

    private String displayName;
    private String url;
    private String path;
    private String description;
    private String header;
    private String cookies;
    private double apiVersion;
    private boolean isEnabled;

    private SessionInfo() {
    }

    /**
     * Every other string starts as "" rather than null, so a new instance can be cloned right
     * away; starts disabled with weight 0.0.
     */
    public SessionInfo(String displayName, String url) {
        this.displayName = displayName;
        this.url = url;
        this.cookies = "";
        this.path = "";
        this.description = "";
        this.isEnabled = false;
        this.apiVersion = 0.0d;
        setHeader("");
    }

    public void setEnabled(boolean isEnabled) {
        try {
            this.isEnabled = isEnabled;
        } catch (AppException ignored) {
        }
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public void setDescription(String _description) {
        try {
            this.description = _description;
        } catch (AppException ignored) {
        }
    }

    public String getDescription() {
        return this.description;
    }

    public void setPath(String _path) {
        try {
            this.path = _path;
        } catch (AppException ignored) {
        }
    }

    public String getPath() {
        return this.path;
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

    public void setHeader(String header2) {
        try {
            this.header = header2;
        } catch (AppException ignored) {
        }
    }

    public String getHeader() {
        return this.header;
    }

    public void setText(String _cookies) {
        try {
            this.cookies = _cookies;
        } catch (AppException ignored) {
        }
    }

    public String getText() {
        return this.cookies;
    }

    /**
     * Clears the store shared through AppHolder, not this instance's own text.
     */
    public void clearCookies() {
        try {
            AppHolder.getInstance().getCookieStore().removeAll();
        } catch (AppException ignored) {
        }
    }

    /**
     * Reports on the shared store; answers false when it throws AppException.
     */
    public boolean hasCookies() {
        try {
            return !AppHolder.getInstance().getCookieStore().getCookies().isEmpty();
        } catch (AppException ignored) {
            return false;
        }
    }

    public void setWeight(double apiVersion2) {
        try {
            this.apiVersion = apiVersion2;
        } catch (AppException ignored) {
        }
    }

    public double getWeight() {
        return this.apiVersion;
    }

    @Override
    public SessionInfo clone() {
        try {
            // Copies the double and boolean by value; the strings are replaced below.
            SessionInfo newInfo = (SessionInfo) super.clone();
            // Each string must be non-null here, since new String(null) throws
            // NullPointerException.
            newInfo.displayName = new String(this.displayName);
            newInfo.url = new String(this.url);
            newInfo.cookies = new String(this.cookies);
            newInfo.path = new String(this.path);
            newInfo.description = new String(this.description);
            newInfo.setHeader(new String(getHeader()));
            return newInfo;
        } catch (CloneNotSupportedException e) {
            // Not expected in practice, as this class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
