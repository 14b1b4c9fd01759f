/*
 * Pairs an integer content ID with a display name, both fixed at construction; the no-argument
 * constructor leaves the ID at 0 and the name null.
 */
package jp.co.gartalin.moreNOTE.Data;

public class FavoriteContent {
  private int mFavoriteContentID;
  private String mFavoriteContentName;

  public FavoriteContent(){
    
  }

  public FavoriteContent(int favoriteContentID, String favoriteContentName){
    mFavoriteContentID = favoriteContentID;
    mFavoriteContentName = favoriteContentName;
  }

  public String getName(){
    return mFavoriteContentName;
  }

  public int getId(){
    return mFavoriteContentID;
  }
}
