/*
 * Stores and loads app records in a SQLite database obtained from the DatabaseHelper singleton,
 * covering Note rows, Note2 pages, Folder records, Bookmark tags, PageBookmark links and NoteItem
 * events. Most public methods open a transaction, run one lookup-built query or compiled
 * statement, mark the transaction successful and end it in a finally block. A caught failure is
 * stored in the static lastError and lastErrorCode fields, and the method returns false, null or
 * -1. Loaders turn each cursor row into a record and pass it to a NoteStore. The save-all methods
 * run one leading statement and then insert every entry of a NoteStore collection inside the same
 * transaction. Parameters are bound through bindLong, bindText and bindBoolean, whose 1-based
 * indices must match the placeholders of the chosen statement.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteStore2 {

	/**
	 * Used only to fetch the DatabaseHelper instance at the start of each call, so every method
	 * works on the same shared database.
	 */
	private Context context = null;

	/**
	 * Static, so the value is shared by every NoteStore2 instance and the most recent failure
	 * overwrites it. A later successful call does not clear it, so read it only right after a
	 * method reports failure.
	 */
	private static String lastError = "";
	/**
	 * Each failing method stores its own fixed code here. loadAllLinks and saveAllLinks set only
	 * lastError, so after their failures this still holds an earlier code.
	 */
	private static int lastErrorCode = 0;

	/**
	 * UNSET is -1 and doubles as ANY. buildWhere compares style against ANY and skips the style
	 * condition when they match.
	 */
	public static final int UNSET = -1;
	public static final int ZERO = 0;
	private static final String EMPTY_TEXT = "";
	public static final int MAX_FIELD_COUNT = 3;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_FOUR = 4;
	public static final int FLAG_SIXTEEN = 16;

	/**
	 * The bits 0x20, 0x40 and 0x80, together with FLAG_SIXTEEN (0x10), fall inside FLAG_MASK_LOW
	 * (0xff0). buildSelection tests each of them to extend one condition.
	 */
	public static final int FLAG_32 = 0x20;
	public static final int FLAG_64 = 0x40;
	public static final int FLAG_128 = 0x80;
	/**
	 * FLAG_PAGE (0x1000) lies inside FLAG_MASK_TYPE (0xf000). FLAG_LINK (0x20000) and FLAG_65536
	 * (0x10000) together make up FLAG_MASK_HIGH (0x30000).
	 */
	public static final int FLAG_PAGE = 0x1000;
	public static final int FLAG_LINK = 0x20000;
	public static final int FLAG_65536 = 0x10000;
	public static final int FLAG_MASK_TYPE = 0xf000;
	public static final int FLAG_MASK_HIGH = 0x30000;
	public static final int FLAG_MASK_LOW = 0xff0;
	/**
	 * 16 + 32 + 64 gives 112 (0x70), which is the three lowest tested bits of FLAG_MASK_LOW.
	 */
	public static final int FLAG_MASK_STATE = FLAG_SIXTEEN + FLAG_32 + FLAG_64;
	/**
	 * 0x100 also lies inside FLAG_MASK_LOW. A mask with only this bit still opens the low-mask
	 * branch of buildSelection, but no sub-bit adds anything to it.
	 */
	public static final int FLAG_SORT = 0x100;

	public static final int ANY = UNSET;
	public static final int NOT_FOUND = -1;

	public static final int ZERO_FLAG = ZERO;
	/**
	 * buildWhere treats a mask of -2 as having no mask condition, which is why the folder loaders
	 * pass NEGATIVE_TWO to read without that filter.
	 */
	public static final int NEGATIVE_TWO = -2;
	/**
	 * FLAG_ONE and FLAG_TWO form the lowest pair of bits, which buildSelection tests together.
	 * FLAG_ONE is also the value written into several built conditions.
	 */
	public static final int FLAG_ONE = 1;

	public NoteStore2(Context ctx) {
		context = ctx;
	}

	/**
	 * Runs one fixed query and turns each row into a PageBookmark through readFromCursor. Each
	 * bookmark is handed to store.addTag, all inside a read transaction.
	 */
	public boolean loadAllLinks(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 88);
			Cursor cursor = db.rawQuery(query, null);
			// moveToFirst is false when no rows came back. The loop is then skipped and the method
			// still returns true with nothing added.
			if (cursor.moveToFirst()) {
				do {
					PageBookmark pageBookmark = new PageBookmark();
					pageBookmark.readFromCursor(cursor);
					store.addTag(pageBookmark);
				} while (cursor.moveToNext());
			}
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Only the message is recorded here. lastErrorCode keeps whatever value an earlier
			// failure left in it.
			lastError = e.getMessage();
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Wraps insertTag in a write transaction. insertTag itself swallows ParseFailure, so only
	 * other exceptions reach this catch and make the result false.
	 */
	public boolean saveTag(Bookmark tag) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			insertTag(tag, db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3027;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Splices parentid between two looked-up fragments and runs the query without a transaction.
	 * It returns an empty list when nothing matches and null only when a ParseFailure is caught.
	 * Other exceptions propagate to the caller.
	 */
	public ArrayList<Note> getNotesByParent(long parentid) {
		SQLiteDatabase wrd = DatabaseHelper.getInstance(context).getWritableDatabase();
		ArrayList<Note> results = null;
		try {
			final String query = StringLookup.endsWith("", -4)
					+ parentid
					+ StringLookup.endsWith("", 138);

			Cursor cursor = wrd.rawQuery(query, null);

			boolean ok = cursor.moveToFirst();
			int count = cursor.getCount();
			results = new ArrayList<Note>();

			// Rows are visited by absolute position up to getCount rather than by moveToNext, so
			// the earlier moveToFirst result is not needed. Zero rows leave the list empty.
			for (int index = 0; index < count; index++) {
				cursor.moveToPosition(index);
				Note note = new Note();
				note.loadFromCursor(cursor);
				results.add(note);
			}
		} catch (ParseFailure e) {
			results = null;
		}
		return results;

	}

	/**
	 * Runs filter through two replaceAll passes whose replacement texts come from the lookup, and
	 * returns the rewritten string. It returns null if a ParseFailure is caught. Its only caller
	 * is buildSelection, which calls it just for a non-null phrase.
	 */
	private String sanitize(String filter) {
		String tidied = null;
		try {
			tidied = filter.replaceAll("", StringLookup.endsWith("", 50))
					.replaceAll("", StringLookup.endsWith("", 2365));
		} catch (ParseFailure e) {
		}
		return tidied;
	}

	/**
	 * On a hit, label is cleared and left holding exactly one name, read through
	 * Bookmark.readCursor from the first row. On a miss the list is untouched and the result stays
	 * false.
	 */
	public boolean getNameById(int id, List<String> label) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();

		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 217) + id;

			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				Bookmark tag = new Bookmark();
				tag.readCursor(cursor);

				// Clearing first means the caller always receives a single-element list, whatever
				// the list held before.
				label.clear();
				label.add(tag.name);
				result = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3029;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public String getLastError() {
		return lastError;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	/**
	 * Replaces the contents of tags with one Bookmark per row. The list is cleared only when at
	 * least one row exists, so an empty result returns true and leaves the caller's list
	 * unchanged.
	 */
	public final boolean getAllTags(List<Bookmark> tags) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 1421);
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				tags.clear();
				do {
					Bookmark tag = new Bookmark();
					tag.readCursor(cursor);
					tags.add(tag);

				} while (cursor.moveToNext());
			}
			cursor.close();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3029;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Works like getNotesByParent, with the event's note id spliced into the query. It has no
	 * transaction, returns null only on ParseFailure and returns an empty list when nothing
	 * matches.
	 */
	public ArrayList<Note> getNotesForEvent(NoteItem e) {
		ArrayList<Note> results = null;
		try {
			SQLiteDatabase wrd = DatabaseHelper.getInstance(context).getWritableDatabase();
			final String query = StringLookup.endsWith("", 1323)
					+ e.getNoteId()
					+ StringLookup.endsWith("", 961);
			Cursor cursor = wrd.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			int count = cursor.getCount();
			results = new ArrayList<Note>();
			for (int index = 0; index < count; index++) {
				cursor.moveToPosition(index);
				Note note = new Note();
				note.loadFromCursor(cursor);
				results.add(note);
			}
		} catch (ParseFailure ex) {
			results = null;
		}
		return results;
	}

	/**
	 * Binds the title to parameter 1 and the id to parameter 2. The result is set to true before
	 * the transaction is marked successful, and a thrown exception resets it to false.
	 */
	public boolean updateNoteTitle(Note note) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 46));
			bindText(1, note.title, s);
			bindLong(2, note.id, s);
			s.execute();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3008;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Writes through updateNoteRow when a page row with this id exists, and inserts through
	 * addPage otherwise. The existence check and the write run in separate transactions.
	 */
	public boolean updateNoteFull(Note note) {
		boolean result = true;
		// When hasPage fails it returns false, so an error during the check also sends the note
		// down the insert path.
		if (!hasPage(note.id)) {
			result = addPage(note);
		} else {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				updateNoteRow(note, db);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				lastError = e.getMessage();
				lastErrorCode = 3003;
				result = false;
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Loads every folder. buildWhere(NEGATIVE_TWO, ANY, ANY) adds no condition, because -2
	 * disables the mask, -1 equals ANY, and -1 fails the id check n >= 0. Each row becomes a
	 * Folder passed to store.addFolder.
	 */
	public boolean loadAllRecords(NoteStore store) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = buildWhere(NEGATIVE_TWO, ANY, ANY);
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				do {
					Folder record = new Folder();
					record.readFromCursor(cursor);
					store.addFolder(record);
				} while (cursor.moveToNext());
			}
			cursor.close();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3025;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * flags and style go straight into buildWhere. Passing NEGATIVE_TWO or ANY drops the matching
	 * condition. For example, flags 0 with style 3 yields two conditions joined by the separator,
	 * and no id condition is added.
	 */
	public boolean loadRecordsRange(NoteStore store, int flags, int style) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = buildWhere(flags, style, ANY);
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				do {
					Folder record = new Folder();
					record.readFromCursor(cursor);
					store.addFolder(record);
				} while (cursor.moveToNext());
			}
			cursor.close();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3024;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Returns the first folder row that buildWhere's id condition matches, or null for no row or
	 * on failure. A negative id adds no id condition, so getRecord(-1) returns the first row of
	 * the unfiltered folder query.
	 */
	public Folder getRecord(int id) {
		Folder record = null;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = buildWhere(NEGATIVE_TWO, ANY, id);
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				record = new Folder();
				record.readFromCursor(cursor);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3023;
			record = null;
		} finally {
			db.endTransaction();
		}
		return record;
	}

	/**
	 * Converts the range's start and end to epoch milliseconds and splices both into the query. It
	 * runs without a transaction or catch, so any exception reaches the caller. Column 0 gives the
	 * note id, 1 the label, and 3 and 4 the start and end millis; column 2 is not read.
	 */
	public ArrayList<NoteItem> getEventsBetween(DateRange range) {
		SQLiteDatabase wrd = DatabaseHelper.getInstance(context).getWritableDatabase();

		Calendar begin = range.getStart();
		Calendar end = range.getEnd();
		String query = StringLookup.endsWith("", 121)
				+ begin.getTimeInMillis()
				+ StringLookup.endsWith("", 6)
				+ end.getTimeInMillis()
				+ StringLookup.endsWith("", 38);

		Cursor cursor = wrd.rawQuery(query, null);
		boolean ok = cursor.moveToFirst();

		int count = cursor.getCount();
		ArrayList<NoteItem> results = new ArrayList<NoteItem>();

		for (int index = 0; index < count; index++) {
			cursor.moveToPosition(index);

			int note = cursor.getInt(0);
			String label = cursor.getString(1);
			// Each row gets fresh Calendar instances, so no two returned NoteItems share a
			// DateRange endpoint.
			Calendar dateStart = Calendar.getInstance();
			Calendar dateEnd = Calendar.getInstance();

			dateStart.setTimeInMillis(cursor.getLong(3));
			dateEnd.setTimeInMillis(cursor.getLong(4));

			// The fourth constructor argument is always null for items built here.
			results.add(new NoteItem(note, label, new DateRange(
					dateStart, dateEnd), null));
		}
		return results;
	}

	/**
	 * Loads every page row as a Note2 into the store through addNote. It then calls store.refresh
	 * once after the cursor closes, even when no rows were added. loadPagesFiltered adds pages
	 * without this refresh.
	 */
	public boolean loadAllPages(NoteStore store) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 2065);
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				do {
					Note2 record = new Note2();
					record.loadFromCursor(cursor);
					store.addNote(record);
				} while (cursor.moveToNext());
			}
			cursor.close();
			store.refresh();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3015;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Passes folderId as the state and 0 as the mask, with no filter. buildSelection then adds
	 * only the state condition, and only when folderId is non-negative.
	 */
	public boolean loadPagesFor(NoteStore store, int folderId) {
		boolean result = false;
		try {
			result = loadPagesFiltered(store,
					folderId, 0, null);
		} catch (ParseFailure e) {
		}
		return result;
	}

	/**
	 * Builds the WHERE text and its LIKE arguments through buildSelection and picks one of four
	 * query shapes. The rows are then loaded into the store as Note2 records. With state -9 the
	 * filter text is spliced into the query directly and no selection arguments are passed.
	 */
	public boolean loadPagesFiltered(NoteStore store,
			int state, int minState, String filter) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();

		try {
			List<String> filtersList = new ArrayList<String>();

			String whereText = buildSelection(state, minState,
					filter, filtersList);

			// For state -9 the filter is embedded with each single quote doubled, so a phrase such
			// as O'Neil stays inside its quoted literal. For other states whereText carries the
			// conditions, and a non-null filter selects the variant that expects bound arguments.
			String query = (state == -9)
					? ((null == filter) ? StringLookup.endsWith("", 30)
							: StringLookup.endsWith("", -4) + filter.replace("'", "''") + StringLookup.endsWith("", 1377))
					: ((null == filter) ? StringLookup.endsWith("", 493) + whereText
							+ StringLookup.endsWith("", 6)
							: StringLookup.endsWith("", 6) + whereText + StringLookup.endsWith("", 6)
									+ "" + StringLookup.endsWith("", 8));

			String[] filters = null;

			// filters stays null unless buildSelection produced arguments, so rawQuery gets no
			// selection args when there is no phrase.
			if ((state != -9) && (filtersList.size() > 0)) {
				filters = new String[filtersList.size()];
				int i = 0;
				for (String string : filtersList) {
					// Arguments keep list order. buildSelection adds both copies of the phrase in
					// the same step that adds their condition, so the positions line up with the
					// placeholders in whereText.
					filters[i] = new String(string);
					i++;
				}
			}

			Cursor cursor = db.rawQuery(query, filters);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				do {
					Note2 record = new Note2();
					record.loadFromCursor(cursor);
					store.addNote(record);
				} while (cursor.moveToNext());
			}
			cursor.close();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3015;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Reads one named column from the first matching row and treats any value above 0 as true. On
	 * a hit, flags is cleared and holds that single Boolean; on a miss the list is untouched and
	 * false is returned.
	 */
	public boolean readFlag(int id, List<Boolean> flags) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 149) + id;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				int index = 0;
				// The column is found by name, so its position in the query's select list does not
				// matter.
				index = cursor.getColumnIndex(StringLookup.endsWith("", 3021));
				boolean flag = (cursor.getInt(index) > 0);
				flags.clear();
				flags.add(flag);
				result = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3017;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Returns a Note for the first row matching the spliced id. It returns null when no row
	 * matches or any exception is caught.
	 */
	public Note getNote(int id) {
		Note record = null;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 150) + id;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				record = new Note();
				record.loadFromCursor(cursor);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3014;
			record = null;
		} finally {
			db.endTransaction();
		}
		return record;
	}

	/**
	 * Same pattern as readFlag with another query and column: the first row's value above 0
	 * becomes true, and vis then holds that one value.
	 */
	public boolean readVisible(int id, List<Boolean> vis) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 3) + id;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				int index = 0;
				index = cursor.getColumnIndex(StringLookup.endsWith("", 15));
				boolean flag = (cursor.getInt(index) > 0);
				vis.clear();
				vis.add(flag);
				result = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3017;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Wraps pageExists in its own read transaction. A failure is reported as false, which callers
	 * like savePageRecord treat the same as a missing page.
	 */
	public boolean hasPage(int id) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			result = pageExists(id, db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3018;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Inserts through insertNote. insertNote casts the record to Note2, so a ClassCastException
	 * surfaces here as a failure with this method's code.
	 */
	public boolean addNote(Note record) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			insertNote(record, db);
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3001;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * A record whose mode is -9 skips the existence check and is always written through writePage.
	 * Any other mode is updated when hasPage finds its id and inserted through addPage when it
	 * does not.
	 */
	public boolean savePageRecord(Note2 record) {
		boolean result = true;
		if ((record.mode == -9) || hasPage(record.id)) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				writePage(record, db);
				db.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				lastError = e.getMessage();
				lastErrorCode = 3003;
				result = false;
			} finally {
				db.endTransaction();
			}
		} else {
			result = addPage(record);
		}
		return result;
	}

	/**
	 * Stores the boolean as 1 or 0 in parameter 1 against the id in parameter 2. It differs from
	 * setFlag only in the statement text and shares its error code.
	 */
	public boolean setFlagValue(boolean flag, int id) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 3));
			bindBoolean(1, flag, s);
			bindLong(2, id, s);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3012;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Same binding layout as setFlagValue, using a different statement. result starts true and
	 * turns false only when an exception is caught.
	 */
	public boolean setFlag(boolean flag, int id) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 66));
			bindBoolean(1, flag, s);
			bindLong(2, id, s);
			s.execute();

			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3012;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Persists the enum through state.getValue(). readPageState maps the stored number back with
	 * Note2.State.fromValue.
	 */
	public boolean setPageState(Note2.State state, int id) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 1925));
			bindLong(1, state.getValue(), s);
			bindLong(2, id, s);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3013;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Inserts through addPage when no page with this id exists. Otherwise it updates six columns,
	 * with visible, name, meta, edited and state in parameters 1 to 5 and the id last at 6.
	 */
	public boolean updatePageRecord(Note2 note) {
		boolean result = true;
		if (!hasPage(note.id)) {
			result = addPage(note);
		} else {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				SQLiteStatement s = db
						.compileStatement(StringLookup.endsWith("", 3));
				bindBoolean(1, note.visible, s);
				bindText(2, note.name, s);
				bindText(3, note.meta, s);
				bindBoolean(4, note.edited, s);
				bindLong(5, note.state.getValue(), s);
				bindLong(6, note.id, s);
				s.execute();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				lastError = e.getMessage();
				lastErrorCode = 3006;
				result = false;
			} finally {
				db.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Binds the name and id. result is set to true just before the transaction is marked
	 * successful.
	 */
	public boolean updatePageName(Note2 note) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 6));
			bindText(1, note.name, s);
			bindLong(2, note.id, s);
			s.execute();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3010;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Casts the Note to Note2 to read its name. A note that is not a Note2 throws
	 * ClassCastException, which the catch records under this method's code.
	 */
	public boolean updateNoteName(Note note) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 5));
			bindText(1, ((Note2) note).name, s);
			bindLong(2, note.id, s);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3010;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Writes record.title with the id as the second parameter. It shares its error code with
	 * updateNoteTitle.
	 */
	public boolean updatePageText(Note2 record) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 3));
			bindText(1, record.title, s);
			bindLong(2, record.id, s);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3008;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Stores parentKey as text against the page id.
	 */
	public boolean updatePageId(Note2 note) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 4));
			bindText(1, note.parentKey, s);
			bindLong(2, note.id, s);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3009;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Updates meta and edited together in one statement, with the id last at parameter 3.
	 */
	public boolean updatePageMeta(Note2 note) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 86));
			bindText(1, note.meta, s);
			bindBoolean(2, note.edited, s);
			bindLong(3, note.id, s);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3011;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Both statement texts take the same 24 parameters with the id last, so one binding sequence
	 * serves either. A mode other than -9 whose page is missing is inserted through addPage
	 * instead.
	 */
	public boolean updatePageFull(Note2 note) {
		boolean result = true;
		if ((note.mode == -9) || hasPage(note.id)) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				SQLiteStatement s = db
						.compileStatement((note.mode == -9) ? StringLookup.endsWith("", 285) : StringLookup.endsWith("", 1845));
				bindText(1, note.heading, s);
				bindText(2, note.contents, s);
				bindText(3, note.extra, s);
				bindText(4, note.title, s);
				bindLong(5, note.timestamp, s);
				bindLong(6, note.mode, s);
				bindText(7, note.image, s);
				bindText(8, note.subtitle, s);
				bindText(9, note.category, s);

				bindText(10, note.origin, s);
				bindText(11, note.body, s);
				bindText(12, note.tag, s);

				bindBoolean(13, note.favorite, s);
				bindBoolean(14, note.checked, s);
				bindBoolean(15, note.starred, s);
				bindBoolean(16, note.locked, s);

				bindText(17, note.quote, s);
				bindText(18, note.summary, s);
				bindText(19, note.comment, s);
				bindLong(20, note.color, s);

				bindBoolean(21, note.shared, s);
				bindBoolean(22, note.synced, s);
				bindBoolean(23, note.encrypted, s);
				bindLong(24, note.id, s);
				s.execute();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				lastError = e.getMessage();
				lastErrorCode = 3005;
				result = false;
			} finally {
				db.endTransaction();
			}
		} else {
			result = addPage(note);
		}
		return result;
	}

	/**
	 * Binds the id directly on the statement rather than through bindLong, so a ParseFailure here
	 * reaches the catch and is recorded.
	 */
	public boolean deleteRecord(int id) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 25));
			s.bindLong(1, id);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3019;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Like hasPage but checks through entryExists, and reports any failure as false.
	 */
	public boolean hasEntry(int id) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			result = entryExists(id, db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3018;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * The -9 statement takes 9 parameters with the id at 9. The other statement takes 10, with
	 * skipped at 9 and the id at 10. The branch further down must stay in step with the statement
	 * chosen here.
	 */
	public boolean savePage(Note2 note) {
		boolean result = true;
		if ((note.mode == -9) || hasPage(note.id)) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			db.beginTransaction();
			try {
				SQLiteStatement s = db
						.compileStatement((note.mode == -9) ? StringLookup.endsWith("", 6)
								: StringLookup.endsWith("", -39));
				bindBoolean(1, note.visible, s);
				bindLong(2, note.state.getValue(), s);
				bindBoolean(3, note.archived, s);
				bindText(4, note.name, s);
				bindText(5, note.meta, s);
				bindBoolean(6, note.edited, s);
				bindBoolean(7, note.synced, s);
				bindBoolean(8, note.encrypted, s);

				// Indices 1 to 8 are shared. Only the tail differs, so both statements must keep
				// their shared columns in this order.
				if (note.mode == -9) {
					bindLong(9, note.id, s);
				} else {
					bindBoolean(9, note.skipped, s);
					bindLong(10, note.id, s);
				}

				s.execute();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				lastError = e.getMessage();
				lastErrorCode = 3006;
				result = false;
			} finally {
				db.endTransaction();
			}
		} else {
			result = addPage(note);
		}
		return result;
	}

	/**
	 * Inserts through insertPage, which may write the generated row id back into note.id. The
	 * caller's object can therefore change even though only a boolean is returned.
	 */
	public boolean addPage(Note2 note) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			insertPage(note, db);
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3001;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Runs one parameterless statement in a write transaction, and returns true only when it
	 * completes.
	 */
	public boolean deleteAll() {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", -76));
			s.execute();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3026;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Same shape as deleteAll with a different statement and error code.
	 */
	public boolean clearTable() {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db.compileStatement(StringLookup.endsWith("", 40));
			s.execute();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3020;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Loads the page for id i and hands it to store.updateNote rather than addNote. It returns
	 * true only when a row was found.
	 */
	public boolean loadPageInto(int i, NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", -26) + i;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				Note2 record = new Note2();
				record.loadFromCursor(cursor);
				// Forcing mode to -1 keeps later saves off the -9 branches, so savePage and its
				// siblings check hasPage and update by id.
				record.mode = -1;
				store.updateNote(record);
				result = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3007;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Returns the page as a Note2 with mode reset to -1, as loadPageInto does. It returns null for
	 * a missing row or on failure.
	 */
	public Note2 getPage(int id) {
		Note2 record = null;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 117) + id;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				record = new Note2();
				record.loadFromCursor(cursor);
				record.mode = -1;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3014;
			record = null;
		} finally {
			db.endTransaction();
		}
		return record;
	}

	/**
	 * Runs one leading statement and then inserts every note in store.notes, all in one write
	 * transaction. insertPage has no catch, so one failing insert rolls back the leading statement
	 * and all earlier inserts too.
	 */
	public boolean savePages(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 999));
			s.execute();
			// Iterates by index through valueAt, so notes go in the collection's index order.
			for (int index = 0; index < store.notes.size(); index++) {
				Note2 note = store.notes.valueAt(index);
				insertPage(note, db);
			}
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3002;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * For each note, checks existence with pageExists on the same transaction, then inserts or
	 * rewrites. Notes inserted earlier in the loop are visible to later checks. Any exception
	 * rolls the whole batch back and returns false.
	 */
	public boolean savePageBatch(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			for (int index = 0; index < store.notes.size(); index++) {
				Note2 note = store.notes.valueAt(index);

				// No -9 shortcut is taken here. A mode -9 note is looked up by id like any other,
				// though insertPage and writePage still pick their statement from its mode.
				if (!pageExists(note.id, db)) {
					insertPage(note, db);
				} else {
					writePage(note, db);
				}
			}
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3004;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Loads each Bookmark row into the store through addBookmark. loadAllLinks is the PageBookmark
	 * counterpart, using addTag.
	 */
	public boolean loadAllTags(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 5);
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				do {
					Bookmark record = new Bookmark();
					record.readCursor(cursor);
					store.addBookmark(record);
				} while (cursor.moveToNext());
			}
			cursor.close();
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3030;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Deletes by binding the id as the single parameter. It shares its error code with
	 * deleteRecord and deleteEvent.
	 */
	public boolean deletePage(int id) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 42));
			s.bindLong(1, id);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3019;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Splices id and n into the query and reports whether any row came back. It runs without a
	 * transaction or catch, so exceptions reach the caller.
	 */
	public boolean hasRelation(int n, int id) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						StringLookup.endsWith("", 212)
								+ id
								+ StringLookup.endsWith("", 1595)
								+ n,
						null);
		if (cursor != null) {
			result = (cursor.getCount() > 0);
			cursor.close();
		}
		return result;
	}

	/**
	 * Reads the first matching row's state column as an int and converts it with
	 * Note2.State.fromValue. On a hit, flags holds only that value.
	 */
	public boolean readPageState(int id, List<Note2.State> flags) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", -51) + id;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				int index = 0;
				index = cursor.getColumnIndex(StringLookup.endsWith("", 6));
				int flag = (cursor.getInt(index));
				flags.clear();
				flags.add(Note2.State.fromValue(flag));
				result = true;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3016;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Returns the named column's int for the first matching row. It returns -1 both when no row
	 * matches and when an exception is caught.
	 */
	public int getPageType(int id) {
		int result = -1;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		db.beginTransaction();
		try {
			String query = StringLookup.endsWith("", 33) + id;
			Cursor cursor = db.rawQuery(query, null);
			boolean ok = cursor.moveToFirst();
			if (ok) {
				int index = 0;
				index = cursor.getColumnIndex(StringLookup.endsWith("", -81));
				result = (cursor.getInt(index));
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3014;
			result = -1;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Runs one leading statement and then inserts every folder of store.folders. insertRecord
	 * swallows ParseFailure, so a folder failing that way is skipped while the others still
	 * commit.
	 */
	public boolean saveAllRecords(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.compileStatement(StringLookup.endsWith("", 441)).execute();
			for (int index = 0; index < store.folders.size(); index++) {
				Folder claff = store.folders.valueAt(index);
				insertRecord(claff, db);
			}
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3022;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Same structure as saveAllRecords for store.bookmarks through insertTag, under its own error
	 * code.
	 */
	public boolean saveAllTags(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.compileStatement(StringLookup.endsWith("", 3)).execute();
			for (int index = 0; index < store.bookmarks.size(); index++) {
				Bookmark tag = store.bookmarks.valueAt(index);
				insertTag(tag, db);
			}
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3028;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Inserts one folder through insertRecord in its own transaction.
	 */
	public boolean saveRecord(Folder record) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			insertRecord(record, db);
			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3021;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * Runs one leading statement and then inserts every PageBookmark from store.tags through
	 * insertLink. Like loadAllLinks, it records only the message on failure.
	 */
	public boolean saveAllLinks(NoteStore store) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.compileStatement(StringLookup.endsWith("", 2)).execute();
			for (int index = 0; index < store.tags.size(); index++) {
				PageBookmark tag = store.tags.valueAt(index);
				insertLink(tag, db);
			}
			result = true;
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

	// Builds the WHERE part for page queries from the mask bits; LIKE arguments are added to filtersList.
	private final String buildSelection(int state, int mask, String phrase,
			List<String> filtersList) {
		// Counts the conditions already appended, so the separator goes only between conditions.
		int addedCount = 0;

		List<String> fields = new ArrayList<String>();

		// Only non-negative states add a condition. -9, -1 and other negatives leave the state
		// unconstrained.
		if (state >= 0) {
			fields.add(StringLookup.endsWith("", 2205) + state);
		}

		// Added when bit 1 or bit 2 is set. The appended value is 1 when bit 2 is set and 0
		// otherwise, so mask 1 gives 0 and masks 2 or 3 give 1.
		if ((mask & (FLAG_ONE | FLAG_TWO)) != 0) {
			fields.add(StringLookup.endsWith("", 12)
					+ (((mask & FLAG_TWO) != 0) ? FLAG_ONE : 0));
		}

		// Any bit of 0x30000 adds one fragment. FLAG_LINK picks the first text, and only 0x10000
		// without FLAG_LINK picks the second.
		if ((mask & FLAG_MASK_HIGH) != 0) {
			fields.add(((mask & FLAG_LINK) != 0) ? StringLookup.endsWith("", 117)
					: (StringLookup.endsWith("", 1311)));
		}

		// Starts from a base fragment and appends one piece for each of bits 0x10, 0x20 and 0x40.
		// FLAG_128 discards all of that and uses its own text instead.
		if ((mask & FLAG_MASK_LOW) != 0) {
			String tagList = StringLookup.endsWith("", 30);
			if ((mask & FLAG_SIXTEEN) != 0) {
				tagList += StringLookup.endsWith("", 133);
			}
			if ((mask & FLAG_32) != 0) {
				tagList += StringLookup.endsWith("", 3);
			}
			if ((mask & FLAG_64) != 0) {
				tagList += StringLookup.endsWith("", 51);
			}
			if ((mask & FLAG_128) != 0) {
				tagList = StringLookup.endsWith("", 18);
			}
			// The last character of the built list is cut off. With only FLAG_SORT (0x100) set, no
			// sub-bit matches, and the base fragment minus its last character is used.
			fields.add(tagList.substring(0, tagList.length() - 1) + EMPTY_TEXT);
		}

		if ((mask & FLAG_MASK_TYPE) != 0) {
			// Any bit of 0xf000 adds this condition. The value is 1 only when FLAG_PAGE is set, so
			// 0x2000 alone gives 0 and 0x1000 gives 1.
			fields.add(StringLookup.endsWith("", 4) + ((((mask & FLAG_PAGE) == 0) ? 0 : FLAG_ONE)));
		}

		if ((mask & FLAG_FOUR) != 0) {
			fields.add(StringLookup.endsWith("", 5));
		}

		// A phrase adds one condition and two selection arguments, the same sanitized text twice
		// and in that order, which is the order loadPagesFiltered binds them in.
		if (phrase != null) {
			String temp = sanitize(phrase);

			String query = StringLookup.endsWith("", 33);

			filtersList.add(temp);

			query += StringLookup.endsWith("", 767);

			filtersList.add(temp);

			fields.add(query);
		}
		// With no fields the result is the empty string, so the caller's query carries no extra
		// conditions.
		String filters = EMPTY_TEXT;
		if (fields.size() > 0) {
			filters = StringLookup.endsWith("", 4);
			for (String phase : fields) {
				// The separator goes before every field except the first. Three fields give
				// prefix, f1, separator, f2, separator, f3.
				if (addedCount > 0) {
					filters += StringLookup.endsWith("", 6);
				}
				filters += phase;
				addedCount++;
			}
		}
		return filters;
	}

	// Builds the folder query; NEGATIVE_TWO, ANY and negative ids leave the matching condition out.
	private final String buildWhere(int mask, int style, int n) {
		String result = EMPTY_TEXT;
		int addedCount = 0;
		// A mask other than -2 adds its condition first. Any other value, including 0 or -1, is
		// spliced as a number.
		if (NEGATIVE_TWO != mask) {
			result += StringLookup.endsWith("", 4) + mask;
			addedCount++;
		}

		// The separator is written only when an earlier condition exists, so a lone style
		// condition has none in front.
		if (ANY != style) {
			if (addedCount > 0) {
				result += StringLookup.endsWith("", 4);
			}
			result += StringLookup.endsWith("", 4) + style;
			addedCount++;
		}

		// Only non-negative ids add a condition, so ANY (-1) and other negatives leave the id
		// open.
		if (n >= 0) {
			if (addedCount > 0) {
				result += StringLookup.endsWith("", 3);
			}
			result += StringLookup.endsWith("", 3) + n;
			addedCount++;
		}

		// The prefix is added only when at least one condition exists. buildWhere(-2, -1, 7)
		// therefore gives prefix plus the id condition, while buildWhere(-2, -1, -1) gives no
		// conditions.
		if (addedCount > 0) {
			result = StringLookup.endsWith("", 120) + result;
		}
		// The head and tail are always added, so the result is a complete query even with no
		// conditions.
		result = StringLookup.endsWith("", 6) + result + StringLookup.endsWith("", 13);
		return result;
	}

	/**
	 * The same pageNumber fills both of the first two parameters. A ParseFailure from compile or
	 * insert is swallowed, so callers see success and nothing is inserted.
	 */
	private final void insertTag(Bookmark tag, SQLiteDatabase db) {
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 140));
			bindLong(1, tag.pageNumber, s);
			bindLong(2, tag.pageNumber, s);
			bindText(3, tag.name, s);
			bindText(4, tag.path, s);
			s.executeInsert();
		} catch (ParseFailure e) {
		}
	}

	/**
	 * Binds record.id twice, then name, description, sortOrder and the kind's numeric value. A
	 * ParseFailure is swallowed, as in insertTag.
	 */
	private void insertRecord(Folder record, SQLiteDatabase db) {
		try {
			SQLiteStatement insertClassStatement = db
					.compileStatement(StringLookup.endsWith("", 189));
			bindLong(1, record.id, insertClassStatement);
			bindLong(2, record.id, insertClassStatement);
			bindText(3, record.name, insertClassStatement);
			bindText(4, record.description, insertClassStatement);
			bindLong(5, record.sortOrder, insertClassStatement);
			bindLong(6, record.kind.getValue(), insertClassStatement);
			insertClassStatement.executeInsert();
		} catch (ParseFailure e) {
		}
	}

	/**
	 * record.page fills parameters 1 and 2, followed by position and label. A ParseFailure is
	 * swallowed.
	 */
	private void insertLink(PageBookmark record, SQLiteDatabase db) {
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 124));
			bindLong(1, record.page, s);
			bindLong(2, record.page, s);
			bindLong(3, record.position, s);
			bindText(4, record.label, s);
			s.executeInsert();
		} catch (ParseFailure e) {
		}
	}

	/**
	 * Chooses the statement by mode. The -9 insert takes 30 parameters and binds no id. The other
	 * takes 33, with the id in 1 and 2 and skipped last. There is no catch, so failures propagate
	 * into the caller's transaction handling.
	 */
	private void insertPage(Note2 note, SQLiteDatabase db) {
		SQLiteStatement insertStatement = db
				.compileStatement((note.mode == -9) ? StringLookup.endsWith("", 841)
						: StringLookup.endsWith("", 19));
		if (note.mode == -9) {
			bindText(1, note.heading, insertStatement);
			bindText(2, note.contents, insertStatement);
			bindText(3, note.extra, insertStatement);
			bindText(4, note.title, insertStatement);
			bindLong(5, note.timestamp, insertStatement);
			bindLong(6, note.mode, insertStatement);

			bindText(7, note.image, insertStatement);
			bindText(8, note.subtitle, insertStatement);
			bindText(9, note.category, insertStatement);

			bindText(10, note.origin, insertStatement);
			bindText(11, note.body, insertStatement);
			bindText(12, note.tag, insertStatement);

			bindBoolean(13, note.visible, insertStatement);
			bindLong(14, note.state.getValue(), insertStatement);
			bindBoolean(15, note.archived, insertStatement);

			bindBoolean(16, note.favorite, insertStatement);
			bindBoolean(17, note.checked, insertStatement);
			bindBoolean(18, note.starred, insertStatement);
			bindBoolean(19, note.locked, insertStatement);

			bindText(20, note.quote, insertStatement);
			bindText(21, note.summary, insertStatement);
			bindText(22, note.comment, insertStatement);
			bindLong(23, note.color, insertStatement);
			bindBoolean(24, note.shared, insertStatement);

			bindText(25, note.name, insertStatement);
			bindText(26, note.meta, insertStatement);
			bindBoolean(27, note.edited, insertStatement);
			bindBoolean(28, note.synced, insertStatement);
			bindBoolean(29, note.encrypted, insertStatement);

			bindText(30, note.parentKey, insertStatement);

		} else {
			bindLong(1, note.id, insertStatement);
			bindLong(2, note.id, insertStatement);
			bindText(3, note.heading, insertStatement);
			bindText(4, note.contents, insertStatement);
			bindText(5, note.extra, insertStatement);
			bindText(6, note.title, insertStatement);
			bindLong(7, note.timestamp, insertStatement);
			bindLong(8, note.mode, insertStatement);

			bindText(9, note.image, insertStatement);
			bindText(10, note.subtitle, insertStatement);
			bindText(11, note.category, insertStatement);

			bindText(12, note.origin, insertStatement);
			bindText(13, note.body, insertStatement);
			bindText(14, note.tag, insertStatement);

			bindBoolean(15, note.visible, insertStatement);
			bindLong(16, note.state.getValue(), insertStatement);
			bindBoolean(17, note.archived, insertStatement);

			bindBoolean(18, note.favorite, insertStatement);
			bindBoolean(19, note.checked, insertStatement);
			bindBoolean(20, note.starred, insertStatement);
			bindBoolean(21, note.locked, insertStatement);

			bindText(22, note.quote, insertStatement);
			bindText(23, note.summary, insertStatement);
			bindText(24, note.comment, insertStatement);
			bindLong(25, note.color, insertStatement);
			bindBoolean(26, note.shared, insertStatement);

			bindText(27, note.name, insertStatement);
			bindText(28, note.meta, insertStatement);
			bindBoolean(29, note.edited, insertStatement);
			bindBoolean(30, note.synced, insertStatement);
			bindBoolean(31, note.encrypted, insertStatement);

			bindText(32, note.parentKey, insertStatement);
			bindBoolean(33, note.skipped, insertStatement);
		}
		// executeInsert returns the new row id, or -1 when the insert fails, which the check below
		// relies on.
		long ret = insertStatement.executeInsert();

		// A new row without an id takes the generated row id.
		if ((ret >= 0) && (note.id < 0)) {
			note.id = (int) ret;
		}
	}

	/**
	 * Binds 25 parameters with the id in positions 1 and 2. It reads meta and name through a Note2
	 * cast, and a failed cast escapes to addNote's catch. A ParseFailure is swallowed.
	 */
	private void insertNote(Note note, SQLiteDatabase db) {
		try {
			SQLiteStatement insertStatement = db
					.compileStatement(StringLookup.endsWith("", 153));
			bindLong(1, note.id, insertStatement);
			bindLong(2, note.id, insertStatement);
			bindText(3, note.category, insertStatement);
			bindText(4, note.heading, insertStatement);
			bindText(5, note.contents, insertStatement);

			bindBoolean(6, note.locked, insertStatement);
			bindBoolean(7, note.checked, insertStatement);
			bindBoolean(8, note.starred, insertStatement);
			bindBoolean(9, note.favorite, insertStatement);

			bindText(10, note.title, insertStatement);
			bindText(11, note.summary, insertStatement);
			bindText(12, note.comment, insertStatement);
			bindLong(13, note.color, insertStatement);
			bindBoolean(14, note.shared, insertStatement);
			bindText(15, note.extra, insertStatement);
			bindBoolean(16, note.pinned, insertStatement);

			bindText(17, ((Note2) note).meta, insertStatement);
			bindBoolean(18, note.edited, insertStatement);

			bindBoolean(19, note.visible, insertStatement);
			bindLong(20, note.state.getValue(), insertStatement);

			bindText(21, note.tag, insertStatement);

			bindBoolean(22, note.archived, insertStatement);
			bindText(23, ((Note2) note).name, insertStatement);
			bindLong(24, note.iconId, insertStatement);

			bindLong(25, note.sortOrder, insertStatement);
			insertStatement.executeInsert();
		} catch (ParseFailure e) {
		}
	}

	/**
	 * Both statement texts take the same 17 parameters with the id last, so one binding sequence
	 * serves either. There is no catch: savePageRecord and savePageBatch see any failure.
	 */
	private void writePage(Note2 note, SQLiteDatabase db) {
		SQLiteStatement updateStatement = db
				.compileStatement((note.mode == -9) ? StringLookup.endsWith("", 79)
						: StringLookup.endsWith("", -4));
		bindLong(1, note.state.getValue(), updateStatement);
		bindBoolean(2, note.visible, updateStatement);
		bindText(3, note.heading, updateStatement);
		bindText(4, note.contents, updateStatement);
		bindText(5, note.extra, updateStatement);

		bindText(6, note.title, updateStatement);
		bindLong(7, note.timestamp, updateStatement);
		bindLong(8, note.mode, updateStatement);

		bindText(9, note.image, updateStatement);
		bindText(10, note.subtitle, updateStatement);
		bindText(11, note.category, updateStatement);

		bindText(12, note.origin, updateStatement);
		bindText(13, note.body, updateStatement);
		bindText(14, note.tag, updateStatement);
		bindBoolean(15, note.synced, updateStatement);
		bindBoolean(16, note.encrypted, updateStatement);

		bindLong(17, note.id, updateStatement);
		updateStatement.execute();
	}

	/**
	 * Binds 23 parameters with the state at 22 and the id at 23. meta and name are read through a
	 * Note2 cast. A ParseFailure is swallowed, but a failed cast reaches updateNoteFull's catch.
	 */
	private void updateNoteRow(Note record, SQLiteDatabase db) {
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 18));
			bindText(1, record.category, s);
			bindText(2, record.heading, s);
			bindText(3, record.contents, s);

			bindBoolean(4, record.locked, s);
			bindBoolean(5, record.checked, s);
			bindBoolean(6, record.starred, s);
			bindBoolean(7, record.favorite, s);

			bindText(8, record.title, s);

			bindText(9, record.summary, s);
			bindText(10, record.comment, s);
			bindLong(11, record.color, s);
			bindBoolean(12, record.shared, s);
			bindText(13, record.extra, s);
			bindBoolean(14, record.pinned, s);

			bindText(15, ((Note2) record).meta, s);
			bindBoolean(16, record.edited, s);

			bindBoolean(17, record.visible, s);
			bindText(18, record.tag, s);
			bindBoolean(19, record.archived, s);
			bindText(20, ((Note2) record).name, s);
			bindLong(21, record.iconId, s);
			bindLong(22, record.state.getValue(), s);
			bindLong(23, record.id, s);

			s.execute();
		} catch (ParseFailure e) {
		}
	}

	/**
	 * Writes true as 1 and false as 0. Unlike the other binders it has no catch, so a ParseFailure
	 * here propagates.
	 */
	private final void bindBoolean(int i, boolean b, SQLiteStatement s) {
		s.bindLong(i, (b) ? 1 : 0);
	}

	private final void bindLong(int index, long value, SQLiteStatement statement) {
		try {
			// A ParseFailure during binding is swallowed, leaving that parameter unbound while the
			// statement still runs.
			statement.bindLong(index, value);
		} catch (ParseFailure e) {
		}
	}

	private final void bindText(int index, String value, SQLiteStatement statement) {
		try {
			// A null value is bound as SQL NULL because bindString does not accept null.
			if (value == null) {
				statement.bindNull(index);
			} else {
				statement.bindString(index, value);
			}
		} catch (ParseFailure e) {
		}
	}

	/**
	 * Uses the caller's database and transaction rather than opening its own, and reports true
	 * when the query returns any row.
	 */
	private final boolean entryExists(int i, SQLiteDatabase db) {
		boolean result = false;
		Cursor cursor = db.rawQuery(
				StringLookup.endsWith("", 2491) + i,
				null);
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}

	/**
	 * Runs inside the caller's transaction, which lets savePageBatch see rows it inserted earlier
	 * in the same batch.
	 */
	private final boolean pageExists(int i, SQLiteDatabase db) {
		boolean result = false;
		Cursor cursor = db.rawQuery(
				StringLookup.endsWith("", 38) + i,
				null);
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}

	/**
	 * Inserts a pair made of the event's note id and the record's id, without a transaction. An
	 * insert that returns -1 raises a RuntimeException carrying the query text; only ParseFailure
	 * is caught here.
	 */
	public void linkEvent(NoteItem epp, Note record) {
		try {
			SQLiteDatabase wrd = DatabaseHelper.getInstance(context).getWritableDatabase();
			String query = StringLookup.endsWith("", 2537);
			SQLiteStatement insertStatement = wrd.compileStatement(query);

			bindLong(1, epp.getNoteId(), insertStatement);
			bindLong(2, record.getId(), insertStatement);
			if (-1 == insertStatement.executeInsert())
				throw new RuntimeException(StringLookup.endsWith("", 1947) + query);
		} catch (ParseFailure ex) {

		}
	}

	/**
	 * Splices both ids into the SQL text and runs it through execSQL with no bound parameters and
	 * no transaction.
	 */
	public void linkEventNote(NoteItem ei, Note record) {
		try {
			SQLiteDatabase wrd = DatabaseHelper.getInstance(context).getWritableDatabase();
			String query = StringLookup.endsWith("", 273)
					+ ei.getNoteId()
					+ StringLookup.endsWith("", -12)
					+ (record.getId());
			wrd.execSQL(query);
		} catch (ParseFailure ex) {
		}
	}

	/**
	 * Runs one leading statement, then reuses one compiled insert for every event, rebinding all
	 * four parameters on each pass. An empty list still runs and commits the leading statement.
	 * Any exception rolls everything back and propagates, because there is no catch.
	 */
	public void saveEvents(List<NoteItem> events) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(StringLookup.endsWith("", 5));
			SQLiteStatement insertStatement = db
					.compileStatement(StringLookup.endsWith("", 76));
			for (NoteItem ei : events) {
				bindLong(1, ei.getNoteId(), insertStatement);
				bindText(2, ei.getTitle(), insertStatement);
				bindLong(3, ei.getStart().getTimeInMillis(), insertStatement);
				bindLong(4, ei.getEnd().getTimeInMillis(), insertStatement);
				insertStatement.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes by event id with the same shape and error code as deleteRecord and deletePage.
	 */
	public boolean deleteEvent(int eventId) {
		boolean result = true;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			SQLiteStatement s = db
					.compileStatement(StringLookup.endsWith("", 7));
			s.bindLong(1, eventId);
			s.execute();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			lastError = e.getMessage();
			lastErrorCode = 3019;
			result = false;
		} finally {
			db.endTransaction();
		}
		return result;
	}

}
