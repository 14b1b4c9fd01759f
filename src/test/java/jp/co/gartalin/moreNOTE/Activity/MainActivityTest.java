/*
 * Builds the main screen on a prepared session and checks it: storage is initialised, the save
 * time is marked, and the note store holds folder 10 "Minutes" with files 11 and 12, which also
 * exist on disk. The tests drive the file list, detail panel, logo viewer, my-lists, upload
 * dialog, document opening and logout. AsyncTask work runs inline through an overridden executor,
 * and idle() drains the main looper, so each action's results are in place before the assertions.
 * tap waits out the list's double-tap guard before each tap.
 */
package jp.co.gartalin.moreNOTE.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.privenex.polarisoffice4.api.OfficeLauncher;

import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE.widget.FileDetailViewer;
import jp.co.gartalin.moreNOTE.widget.FileListView;
import jp.co.gartalin.moreNOTE.widget.FileUploadDialog;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.Folder;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;

/**
 * The main screen as a new user meets it after a saved session: a folder with two files.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private FileListView list;

    /**
     * Registers a note under folderId, with fileId equal to id and the name used as title. It also
     * writes a small file of that name under the storage base path, so opening the note finds real
     * content.
     */
    private static Note2 placeFile(int id, int folderId, String name) throws Exception {
        Note2 note = new Note2();
        note.id = id;
        note.fileId = id;
        note.folderId = folderId;
        note.name = name;
        note.title = name;
        note.savedInApp = true;
        BusyFlag.getNoteStore().addNote(note);
        FileOutputStream out = new FileOutputStream(StorageManager.getInstance().getBasePath() + name);
        out.write(("content of " + name).getBytes("UTF-8"));
        out.close();
        return note;
    }

    @Before
    public void setUp() throws Exception {
        // What the splash does before it starts the main screen with a saved session
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppSettings.getInstance().markSaveTime();
        // Each AsyncTask submitted during a test runs immediately on the thread that submits it,
        // so background loads finish before the next line.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        NoteStore store = BusyFlag.getNoteStore();
        // The store is cleared first, so notes from earlier tests add no rows.
        store.clearAll();
        Folder folder = new Folder();
        folder.id = 10;
        folder.name = "Minutes";
        store.addFolder(folder);
        placeFile(11, 10, "agenda.docx");
        placeFile(12, 10, "notes.html");
        // Not made visible: drawing a list row stops at the hidden layout-inflater service name
        activity = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        list = activity.getFileListView();
        // Drains work posted during start-up so that the top level is listed.
        idle();
    }

    @After
    public void tearDown() {
        // The default executor is restored so that the inline one does not carry over into other
        // tests.
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView shownList() {
        return (ListView) list.findViewById(R.id.FileListMainPane).findViewById(R.id.FileListListView);
    }

    private void tap(android.widget.AdapterView<?> view, int position) throws InterruptedException {
        // The file list ignores a second tap within 400 ms
        Thread.sleep(410);
        // The clicked view is null; the row id is taken from the adapter.
        view.performItemClick(null, position, view.getAdapter().getItemId(position));
        idle();
    }

    private FileItem item(int position) {
        return (FileItem) shownList().getAdapter().getItem(position);
    }

    @Test
    public void folderOpensWithItsTwoFilesAndBackReturnsToTop() throws Exception {
        // The top level shows only the folder.
        assertEquals(1, shownList().getAdapter().getCount());
        assertEquals("Minutes", item(0).getTitle());

        tap(shownList(), 0);
        // Tapping the folder enters id 10 and lists its two files.
        assertEquals(10, list.getCurrentFolderId());
        assertEquals(2, shownList().getAdapter().getCount());
        assertEquals("agenda.docx", item(0).getTitle());
        assertEquals("notes.html", item(1).getTitle());

        // Grid form shows the same two files
        list.findViewById(R.id.FileListMainPane).findViewById(R.id.FileListViewTypeButton).performClick();
        assertEquals(2, ((android.widget.GridView) list.findViewById(R.id.FileListMainPane)
                .findViewById(R.id.FileListGridView)).getAdapter().getCount());

        // goBack from the folder returns true and shows the root; at the root it returns false.
        assertTrue(list.goBack());
        idle();
        assertEquals(FileListView.ROOT_FOLDER_ID, list.getCurrentFolderId());
        assertFalse(list.goBack());
    }

    @Test
    public void tappingAFileShowsItsDetailPanelAndOpenShowsIt() throws Exception {
        tap(shownList(), 0);
        // The first tap enters the folder and the second selects notes.html.
        tap(shownList(), 1);
        FileDetailViewer detail = (FileDetailViewer) activity.findViewById(R.id.FileDetailViewer);
        assertEquals(View.VISIBLE, detail.getVisibility());
        ListView rows = (ListView) detail.findViewById(R.id.FileDetailListView);
        // The detail panel lists six rows for that file.
        assertEquals(6, rows.getAdapter().getCount());

        // Open shows the file in OtherFileViewer and hides the logo viewer.
        detail.findViewById(R.id.OpenFileButton).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.OtherFileViewer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LogoViewer).getVisibility());
    }

    @Test
    public void logoSizeButtonHidesTheListAndShowsTheMatchingPicture() {
        ImageButton size = (ImageButton) activity.findViewById(R.id.LogoViewer).findViewById(R.id.LogoViewSizeChengeButton);
        // The button toggles: the first press hides the list and shows the restore icon, and the
        // second shows the list and the fullscreen icon again.
        size.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(R.drawable.filelist_recovery_button, shadowOf(size.getDrawable()).getCreatedFromResId());
        size.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.drawable.fileview_fullscreen_button, shadowOf(size.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myListRefusesAnEmptyNameAndTakesASecondList() throws Exception {
        // Switches the list to the my-lists view, whose rows are the groups counted below.
        list.findViewById(R.id.FileListMainPane).findViewById(R.id.FileListMyListButton).performClick();
        // A baseline, so the test holds whatever groups already exist.
        int lists = FavoriteManager.getInstance().getGroupCount();

        for (String name : new String[] { "Board", "Staff" }) {
            // Asking the manager directly for an empty name fails, apart from anything the dialog
            // does.
            FavoriteManager.OperationResult empty = FavoriteManager.getInstance().createGroup("");
            assertFalse(empty.succeeded);
            list.mainPane.menuButton.performClick();
            ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.PopupMenuListView);
            // The first row of the menu opens the dialog for a new list's name.
            tap(popup, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // OK stays disabled until a name is typed, and the field takes the plain text input
            // class.
            assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
            EditText edit = findEditText(dialog.getWindow().getDecorView());
            assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType() & InputType.TYPE_MASK_CLASS);
            edit.setText(name);
            assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Two named groups add two to the count and two rows to the shown list.
        assertEquals(lists + 2, FavoriteManager.getInstance().getGroupCount());
        assertEquals(lists + 2, shownList().getAdapter().getCount());
    }

    private static EditText findEditText(View view) {
        // Searches depth-first and returns the first EditText it meets, or null when the tree
        // holds none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void uploadDialogTakesTheFolderPickedInTheFolderList() throws Exception {
        tap(shownList(), 0);
        // The first tap enters the folder and the second selects agenda.docx.
        tap(shownList(), 0);
        FileDetailViewer detail = (FileDetailViewer) activity.findViewById(R.id.FileDetailViewer);
        detail.openUploadDialog();
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload instanceof FileUploadDialog);
        // The dialog starts on the selected file's folder.
        assertEquals("Minutes", ((TextView) upload.findViewById(R.id.UploadFolderName)).getText().toString());

        upload.findViewById(R.id.UploadFolderButton).performClick();
        Dialog folders = ShadowDialog.getLatestDialog();
        ListView folderList = (ListView) folders.findViewById(R.id.FolderList);
        // The folder list offers the one folder; tapping it closes the list and sets the upload
        // target to folder 10.
        assertEquals(1, folderList.getAdapter().getCount());
        tap(folderList, 0);
        assertFalse(folders.isShowing());
        assertEquals(10, ((FileUploadDialog) upload).getFolderId());
    }

    @Test
    public void documentOpensThroughTheOfficeSuite() throws Exception {
        tap(shownList(), 0);
        FileItem agenda = item(0);
        // Opening a document is expected to start OfficeLauncher for a result, passing the path of
        // a file that exists on disk.
        activity.openContent(agenda, null, false);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OfficeLauncher.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra("key_filename"));
        assertTrue(new File(started.getStringExtra("key_filename")).exists());
    }

    @Test
    public void logoutReturnsResultTwoToTheSplash() {
        activity.findViewById(R.id.LogoutButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Result 2 is the code FirstViewActivityTest feeds to the splash to lead back to the login
        // screen.
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}
