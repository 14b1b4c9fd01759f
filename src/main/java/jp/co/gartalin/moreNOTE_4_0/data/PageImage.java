/*
 * Mutable holder for a drawn page image's path and where it is kept; storage defaults to FILE.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * 描いたページ画像のありか
 */
public class PageImage {

    /** 画像の置き場所 */
    public enum Type {
        FILE,
        MEMORY
    }

    private String path;
    private Type type = Type.FILE;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
