/*
 * Checks NoteStore.recalculate on hand-built folders and notes. It covers each folder's note,
 * marked-note and item counts, a parent's child count, and the name path from the top folder. It
 * also checks that running recalculate again, or over 203 notes, still counts each note once.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoteStoreTest {

    /**
     * These tests use parent -1 for top-level folders.
     */
    private static Folder folder(int id, int parent, String name) {
        Folder f = new Folder();
        f.id = id;
        f.parentId = parent;
        f.name = name;
        return f;
    }

    private static Note2 note(int id, int folderId) {
        Note2 n = new Note2();
        n.id = id;
        n.folderId = folderId;
        return n;
    }

    /** Folder counts (files, marked files, subfolders) and the breadcrumb path are worked out from the notes. */
    @Test
    public void recalculateCountsAndPath() {
        NoteStore store = new NoteStore();
        store.addFolder(folder(1, -1, "Top"));
        store.addFolder(folder(2, 1, "Minutes"));
        store.addNote(note(10, 2));
        Note2 marked = note(11, 2);
        marked.marked = true;
        store.addNote(marked);
        Note2 deleted = note(12, 2);
        deleted.deleted = true;
        store.addNote(deleted);

        store.recalculate();

        Folder minutes = store.getFolder(2);
        // Of the three notes, the deleted one is left out. itemCount 2 counts the plain note and
        // the marked one, while noteCount 1 and markedNoteCount 1 each count one of them.
        assertEquals(1, minutes.noteCount);
        assertEquals(1, minutes.markedNoteCount);
        assertEquals(2, minutes.itemCount);
        assertEquals(1, store.getFolder(1).childCount);
        // path lists folder names from the top down; pathText joins them with "/", starting with a
        // leading slash.
        assertEquals(Arrays.asList("Top", "Minutes"), minutes.path);
        assertEquals("/Top/Minutes", minutes.pathText);

        // counted again, a marked note still counts once
        store.recalculate();
        // If recalculate added to the old counts instead of starting afresh, this would be 2.
        assertEquals(1, minutes.markedNoteCount);
    }

    /** With 200 notes or more the counting is split over threads; every note is still counted once. */
    @Test
    public void manyNotesCountedOnce() {
        NoteStore store = new NoteStore();
        store.addFolder(folder(1, -1, "A"));
        store.addFolder(folder(2, -1, "B"));
        // i runs from 0 to 202. The 102 even values go to folder 1 and the 101 odd values to
        // folder 2, which gives the expected counts.
        for (int i = 0; i < 203; i++) {
            store.addNote(note(100 + i, i % 2 == 0 ? 1 : 2));
        }
        store.recalculate();
        assertEquals(102, store.getFolder(1).noteCount);
        assertEquals(101, store.getFolder(2).noteCount);
    }
}
