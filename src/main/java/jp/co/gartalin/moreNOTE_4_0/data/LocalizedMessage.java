/*
 * Builds a message whose title and text come from the string resources of a MessageKey, resolved
 * through an application Context that init sets.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;

/**
 * 文字列リソースからタイトルと本文を取り出すメッセージ
 *
 */
public class LocalizedMessage {

  public static final int DELAY_SHORT = 1000;

  public static final int DELAY_MEDIUM = 2000;

  public static final int DELAY_LONG = 3000;

  private MessageKey key;

  private String title;
  private String text;

  public static final int MAX_SIZE = 1000000;
  private static Context appContext;

  /**
   * init must run first. Title and text are resolved only here, with data as format arguments for
   * the text, and setKey does not refresh them.
   */
  public LocalizedMessage(MessageKey messageKey, Object[] data) {
    key = messageKey;
    title = appContext.getString(key.getTitleResId());
    text = appContext.getString(key.getTextResId(), data);
  }

  public static void init(Context appContext) {
    LocalizedMessage.appContext = appContext;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public void setKey(MessageKey key) {
    try {
      this.key = key;
    } catch(MessageException e) {
    }
  }

  public MessageKey getKey() {
    return key;
  }
}
