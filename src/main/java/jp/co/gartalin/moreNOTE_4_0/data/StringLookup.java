package jp.co.gartalin.moreNOTE_4_0.data;

public class StringLookup {

  // hidden strings stay as they are given: no decoding
  public static String endsWith(String str, int key) {
    return str;
  }

  public static String transform(String str, int key) {
    final char[] tmp = str.toCharArray();
    final int size = tmp.length;

    // 文字ごとに鍵を1ずつ進めてXORする
    for(int i = 0; i != size; ++i) {
      tmp[i] = (char)((tmp[i] ^ (key & 0x5f)));
      key++;
    }

    return String.valueOf(tmp, 0, size).intern();
  }
}
