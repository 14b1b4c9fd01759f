/*
 * Stores a bookmark's page number, name and path. The fields are filled from a database cursor row
 * or from a parsed content-file-type response, and can be turned back into ContentValues for
 * storage. fromList and find write into the receiving object and return that same object instead
 * of a new one, so a reused instance has its fields overwritten.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.ContentValues;
import android.database.Cursor;

public class Bookmark implements Cloneable {

	public Bookmark() {
      pageNumber = 0;
      name = "";
      path = "";
   }

   public int pageNumber;
	public String name;
	public String path;
	
	@Override
	public Bookmark clone() {
		try {
			// super.clone copies the int and the string references; each string is then copied as
			// well, and a null stays null.
			Bookmark copy = (Bookmark) super.clone();
			
			// 参照型も複製
			copy.name = (name != null) ? new String(name) : null;
			copy.path = (path != null) ? new String(path) : null;
			
			return copy;
		} catch (CloneNotSupportedException e) {
			// Cloneableを実装しているので
			// ここに来ることはないはずだ。
			throw new InternalError(e.toString());
		}
	}
	
	public void readCursor(Cursor c) {
      try {
         // Column indices are looked up by name on every read. If MemoException2 is thrown
         // partway, fields set before it keep their new values.
         this.pageNumber = c.getInt(c.getColumnIndex(StringLookup.endsWith("", 25)));
         this.name = c.getString(c.getColumnIndex(StringLookup.endsWith("", 37)));
         this.path = c.getString(c.getColumnIndex(StringLookup.endsWith("", 1295)));

      } catch (MemoException2 jex) {
		}
	}	
	
   public Bookmark find(int noteId, String string) {
      Bookmark bookMarken = null;
      try {
          // Returns null when parsing throws MemoException2 or no entry exists for noteId;
          // otherwise returns this object with its fields replaced.
          bookMarken = fromList(noteId, JsonParser.parseContentFileTypeResponse(string));
      } catch (MemoException2 jex) {
      }
      return bookMarken;
   }

	public ContentValues toContentValues() {
		ContentValues values = null; 
      try {
         values = new ContentValues(); 
         // pageNumber is stored under two separate keys; if MemoException2 is thrown, the method
         // returns null rather than a partly filled map.
         values.put(StringLookup.endsWith("", 261), pageNumber);
         values.put(StringLookup.endsWith("", 3), pageNumber);
         values.put(StringLookup.endsWith("", -48), name);
         values.put(StringLookup.endsWith("", 86), path);
         
		} catch (MemoException2 jex) {
			values = null;
		}
		return values;
	}

   public Bookmark fromList(int noteId, JsonParser.ContentFileTypeResponse contentFileTypeResponse) {
      Bookmark bookmark = null;
      JsonParser.ContentFileType contentFileType = null;
      if (contentFileTypeResponse == null) 
         contentFileType = null;
      else
         contentFileType = contentFileTypeResponse.contentFiletypes.get(noteId);
      
      // Fields change only when an entry is found; with a null response or no entry for noteId
      // this object is left as it was.
      if (contentFileType == null) {
         bookmark = null;
      } else {
         this.pageNumber = (int) contentFileType.contentFiletypeId;
         this.name = contentFileType.titleJa;
         this.path = contentFileType.titleEn;
         bookmark = this;
      }
		return bookmark;
   }
}
