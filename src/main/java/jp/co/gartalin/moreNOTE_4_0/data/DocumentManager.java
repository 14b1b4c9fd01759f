/*
 * Keeps one shared editing session for a note opened in the Office SDK, and moves the note's file
 * between storage locations around that session. createDocument or openDocument fill in and
 * register an SdkInterface, store the context, path and flags, and then launch the editor. Later
 * calls such as saveRecord, renameIfChanged, relocateFile and backupFile work on the stored
 * filePath and document, and write record changes through BusyFlag. fillRecord refreshes a Note2
 * from its file and, after createDocument, also sets first-time record values; reset clears the
 * session between uses.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.util.Log;

import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.ISecureFile;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ドキュメントを開いたり、保存したりする
 *
 */
public class DocumentManager {
    /**
     * Built eagerly, and the constructor is private, so every caller of getInstance shares these
     * same session fields.
     */
    private static final DocumentManager INSTANCE = new DocumentManager();

    /**
     * createDocument sets this true; openDocument and reset set it false. fillRecord applies its
     * first-time record defaults only while it is true.
     */
    private boolean modified = false;

    /**
     * Copied into the SDK save flag when a document is created or opened, so setSaveEnabled must
     * be called before either of those.
     */
    private boolean saveEnabled = false;

    private Context context = null;

    private String folderName = null;

    private String fileExtension = null;

    /**
     * Record of the opened note, set by openDocument; saveRecord, relocateFile, renameIfChanged,
     * isRemote and cloneDocument all read it.
     */
    private Note2 document = null;

    /**
     * Current location of the working file; each method that moves the file reassigns it to the
     * new path.
     */
    private String filePath = null;

    /**
     * Starts true; only openDocument's branch for records whose mode is not -9 clears it, and
     * reset sets it back.
     */
    private boolean isNewDocument = true;

    /**
     * File timestamp captured just before openDocument launches the editor; isFileChanged compares
     * the file against it.
     */
    private long lastModifiedTime = 0;

    /**
     * Request code passed to every OfficeAPI.OpenDocument and NewDocument call in this class.
     */
    private static final int REQUEST_CODE = 100;

    public static DocumentManager getInstance() {
        return INSTANCE;
    }

    private DocumentManager() {
    }

    /**
     * Returns the session fields to their starting values. readOnly is not among them, so a value
     * from setReadOnly carries over to the next openDocument.
     */
    public void reset() {
        try {
            filePath = null;
            document = null;
            folderName = null;
            context = null;
            fileExtension = null;
            modified = false;
            saveEnabled = false;
            isNewDocument = true;
            lastModifiedTime = 0;
        } catch(DocumentException e) {}
    }

    /**
     * Loads bookmarks into a fresh NoteStore and records the page number of each of four named
     * bookmarks, then returns the one that fileExtension selects. It returns 0 when the extension
     * matches none of the four, and a slot stays 0 when its bookmark is absent. If a name appears
     * twice, the later index wins. Only fillRecord calls this, and only while modified is true,
     * which happens after createDocument has set fileExtension.
     */
    private final int getSlotValue() {
        int spinnerIndex = 0;
        NoteStore noteStore = new NoteStore();
        BusyFlag.loadBookmarks(context, noteStore);
        int currentPageNumbers[] = { 0, 0, 0, 0 };

        for (int i = 0; i < noteStore.bookmarks.size(); i++) {
            Bookmark bookmark = noteStore.bookmarks.valueAt(i);
            if (bookmark != null) {
                if (bookmark.name.equals(StringLookup.endsWith(EMPTY_LABEL, 32))) {
                    currentPageNumbers[0] = bookmark.pageNumber;
                } else if (bookmark.name.equals(StringLookup.endsWith(EMPTY_TEXT, -4))) {
                    currentPageNumbers[1] = bookmark.pageNumber;
                } else if (bookmark.name.equals(StringLookup.endsWith(EMPTY_TEXT, 98))) {
                    currentPageNumbers[2] = bookmark.pageNumber;
                } else if (bookmark.name.equals(StringLookup.endsWith(EMPTY_TEXT, 1209))) {
                    currentPageNumbers[3] = bookmark.pageNumber;
                }
            }
        }
        if (fileExtension.equals(StringLookup.endsWith(EMPTY_TEXT, 65))) {
            return currentPageNumbers[0];
        } else if (fileExtension.equals(StringLookup.endsWith(EMPTY_TEXT, 2205))) {
            return currentPageNumbers[1];
        } else if (fileExtension.equals(StringLookup.endsWith(EMPTY_TEXT, 17))) {
            return currentPageNumbers[2];
        } else if (fileExtension.equals(StringLookup.endsWith(EMPTY_TEXT, 76))) {
            return currentPageNumbers[3];
        }
        return spinnerIndex;
    }

    /**
     * 既存ファイルを開く
     */
    public void openDocument(Context context, String filePath, Note2 doc) {
        // The SDK flags come from readOnly and saveEnabled, so both setters must run before this.
        // Clearing modified means later fillRecord calls only refresh the fields taken from the
        // file.
        try {
        SdkInterface sdkInterface = new SdkInterface();
        sdkInterface.mIUserConfig.bShare = false;
        sdkInterface.mIUserConfig.bWebSearch = false;
        sdkInterface.mIUserConfig.bReadOnly = readOnly;
        sdkInterface.mIUserConfig.bOpenEditMode = !readOnly;
        sdkInterface.mIUserConfig.bSave = saveEnabled;
        sdkInterface.mIUserConfig.bSaveAs = false;
        sdkInterface.mIUserConfig.bExportToPdf = false;
        sdkInterface.mIUserConfig.bCopyPaste = false;

        setModified(false);
        setDocument(doc);

        OfficeAPI.registerSdkInterface(sdkInterface);
        this.context = context;

        // 状態が -9 のドキュメントはレコードを更新してから名前を変えて開く。
        if ( doc.mode == -9 ) {
            // In this branch the filePath parameter is ignored; the current path is built from the
            // record's own folderPath and fileName.
            this.filePath = (doc.folderPath + doc.fileName);
            fillRecord(doc, this.filePath, Note2.Action.OPEN);
            BusyFlag.update(this.context, doc);
            int index = doc.fileName.lastIndexOf("");
            String beforeName = this.filePath;
            String afterName;
            // After the rename only this.filePath follows the new name; the record written just
            // above still holds the old location.
            afterName = doc.folderPath + doc.folderName + doc.fileName.substring(index);
            renameFile(beforeName, afterName);
            this.filePath = (afterName);
        }
        // それ以外は作業用の場所へ移動して開く。
        else{
            // Here the file named by the parameter is moved under the storage root, inside the
            // record's folderName, and the session is marked as not new.
            int index = filePath.lastIndexOf("");
            String beforeName = filePath;
            this.filePath = StorageManager.getInstance().getRootPath() + doc.folderName + filePath.substring(index);
            renameFile(beforeName, this.filePath);
            isNewDocument = false;
        }

        // The timestamp is read after the move, so isFileChanged compares against the file the
        // editor actually opens.
        File file = new File(this.filePath);
        long updateTime = file.lastModified();
        lastModifiedTime = updateTime;

        OfficeAPI.OpenDocument(this.context, this.filePath, REQUEST_CODE);
        } catch(DocumentException e) {}
    }

    /**
     * Moves the working file to the storage root under the record's fileName. For a remote record
     * it moves to the folder that StorageManager.getFolderPath returns for that root path instead.
     * filePath then points at the destination.
     */
    public void relocateFile() {
        String destination;
        StorageManager strMgr = StorageManager.getInstance();
        if (isRemote()) {
            destination = strMgr.getFolderPath(strMgr.getRootPath() + document.fileName)
                    + document.fileName;
        } else {
            destination = strMgr.getRootPath() + document.fileName;
        }
        renameFile(filePath, destination);
        filePath = destination;
    }

    /**
     * Refreshes the current record from the file at filePath with action SAVE and passes it to
     * BusyFlag.update. While modified is true, the first-time defaults are applied as well.
     */
    public void saveRecord() {
        try {
            Note2 action = document;
            String fName = filePath;
            fillRecord(action, fName, Note2.Action.SAVE);
            BusyFlag.update(context, document);
        } catch(DocumentException e) {}
    }

    // true if the file was moved, false otherwise.
    public boolean renameIfChanged() {
        // Compares filePath with the storage root plus the record's fileName and moves the file
        // only when they differ, so an immediate second call returns false.
        boolean isChanged = false;
        try {
        String destination;
        StorageManager strMgr = StorageManager.getInstance();
        destination = strMgr.getRootPath() + document.fileName;
        if (!filePath.equals(destination)) {
            strMgr.moveFile(filePath, destination);
            filePath = destination;
            isChanged = true;
        }
        } catch(DocumentException e) {}
        return isChanged;
    }

    /**
     * 新規ファイルを作成する
     */
    public void createDocument(Context context, String extension,
            String folderName) {
        // The editor always opens editable here, and saving follows saveEnabled. Setting modified
        // true makes later fillRecord calls treat the record as new and fill its slot through
        // getSlotValue.
        SdkInterface sdkInterface = new SdkInterface();
        sdkInterface.mIUserConfig.bShare = false;
        sdkInterface.mIUserConfig.bWebSearch = false;
        sdkInterface.mIUserConfig.bReadOnly = false;
        sdkInterface.mIUserConfig.bOpenEditMode = true;
        sdkInterface.mIUserConfig.bSave = saveEnabled;
        sdkInterface.mIUserConfig.bSaveAs = false;
        sdkInterface.mIUserConfig.bExportToPdf = false;
        sdkInterface.mIUserConfig.bCopyPaste = false;
        setModified(true);
        // Every extension except this one gets a SecureFileHandler registered as the SDK's
        // file-transfer callbacks.
        if (!extension.equals(StringLookup.endsWith(EMPTY_LABEL, 5))) {
            sdkInterface.mISecureFile = new SecureFileHandler();
        }
        OfficeAPI.registerSdkInterface(sdkInterface);
        // context, folderName and fileExtension are stored because fillRecord and getSlotValue
        // read them later.
        this.context = context;

        this.folderName = folderName;
        this.fileExtension = extension;

        /*
         * アプリ専用の外部ストレージ上にファイルパスを作る
         */
        filePath = context.getExternalFilesDir(null).toString()
                + EMPTY_TEXT + folderName + extension;

        /*
         * 空のファイルを作成してから開く
         */
        if (extension.equals(StringLookup.endsWith(EMPTY_TEXT, 2))) {
            // For this one extension an empty file is created and opened with OpenDocument; every
            // other extension goes to NewDocument with the path only. If the file already exists,
            // createNewFile leaves it as it is and that content is opened. A failed create is only
            // printed, and the open still runs.
            File file = new File(filePath);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            OfficeAPI.OpenDocument(context, file.getPath(), REQUEST_CODE);

        } else {
            OfficeAPI.NewDocument(context, filePath, REQUEST_CODE);
        }
    }

    /**
     * ISecureFile callbacks backed by plain file streams. prepareFileTransfer must run first,
     * because it sets file and opens the stream that the read, save, length and end callbacks use.
     * Only one input stream and one output stream are held at a time, so a second prepare for the
     * same mode replaces the earlier stream.
     */
    private class SecureFileHandler implements ISecureFile {
        File file;

        InputStream inputStream;

        OutputStream outputStream;

        @Override
        public void onError(String strErr) {
        }

        @Override
        public byte[] readFileData(String strFilePath) {

            byte[] b;
            try {
                // Returns the next chunk of up to 1000 bytes: the buffer itself when full, a
                // trimmed copy when shorter, and null at end of stream or on error. For example,
                // reads of 1000, 1000 and 500 bytes give two full arrays, then a 500-byte copy,
                // then null.
                b = new byte[1000];
                int n = inputStream.read(b);
                b = n <= 0 ? null : n == b.length ? b : Arrays.copyOf(b, n);
            } catch (IOException e) {
                Logger.logError(StringLookup.endsWith(EMPTY_LABEL, 5),
                        StringLookup.endsWith(EMPTY_LABEL, 161) + strFilePath + StringLookup.endsWith(EMPTY_TEXT, 9));
                b = null;
            }
            return b;
        }

        @Override
        public void saveFileData(String strFilePath,
                byte[] data, boolean lastPart) {
            // Appends each chunk to the stream opened in SAVE mode. lastPart is not read; the
            // stream is closed only by endFileTransfer, and write errors are only logged.
            try {
                outputStream.write(data);
            } catch (IOException e) {
                Logger.logError(StringLookup.endsWith(EMPTY_TEXT, 2193),
                        StringLookup.endsWith(EMPTY_TEXT, 2193) + strFilePath
                        + StringLookup.endsWith(EMPTY_TEXT, 6));
            }
        }

        @Override
        public void IsExportPdf(boolean isExportPdf) {
            try {
                Log.e(EMPTY_TEXT, StringLookup.endsWith(EMPTY_TEXT, 3339) + isExportPdf);
            } catch(DocumentException e) {}
        }

        @Override
        public long length(String fileName) {
            long length = 0L;
            try {
                // Gives the length of the file set by prepareFileTransfer; the fileName argument
                // is not used.
                length = file.length();
            } catch(DocumentException e) {}
            return length;
        }

        @Override
        public void endFileTransfer(IFT_MODE mode, String fileName) {
            // Closes only the stream belonging to the given mode, and ignores any close error.
            if (mode == IFT_MODE.READ) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            } else if (mode == IFT_MODE.SAVE) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            Logger.logDebug(StringLookup.endsWith(EMPTY_LABEL, 4),
                    StringLookup.endsWith(EMPTY_TEXT, 2989) + fileName + StringLookup.endsWith(EMPTY_LABEL, 31));
        }

        @Override
        public int prepareFileTransfer(IFT_MODE mode, String fileName) {
            // Opens the stream for the mode and returns the file's length cast to int; a failed
            // open also returns 0, the same as an empty file. In SAVE mode FileOutputStream
            // truncates an existing file, and if opening fails the file is created and the open is
            // tried once more.
            file = new File(fileName);
            if (mode == IFT_MODE.READ) {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    return 0;
                }

            } else if (mode == IFT_MODE.SAVE) {
                try {
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    try {
                        file.createNewFile();
                        outputStream = new FileOutputStream(file);
                    } catch (IOException e1) {
                        return 0;
                    }
                }

            }
            return (int) file.length();
        }
    }

    public boolean isModified() {
        return modified;
    }

    private final void setModified(boolean modified) {
        try {
            this.modified = modified;
        } catch(DocumentException e) {}
    }

    /**
     * Any difference from the timestamp saved by openDocument counts as a change, whether earlier
     * or later. File.lastModified returns 0 for a missing file, so a missing file also counts as
     * changed unless the saved value is 0.
     */
    public boolean isFileChanged() {
        boolean isFileChanged = false;
        try {
        File file = new File(filePath);
        long updateTime = file.lastModified();

        if (lastModifiedTime != updateTime) {
            isFileChanged = true;
        }
        } catch(DocumentException e) {}
        return isFileChanged;
    }

    /**
     * Takes effect only at the next createDocument or openDocument, which copy it into the SDK
     * config.
     */
    public void setSaveEnabled(boolean saveEnabled) {
        try {
            this.saveEnabled = saveEnabled;
        } catch(DocumentException e) {}
    }

    /**
     * openDocument uses this for the SDK read-only flag and uses its inverse for edit mode;
     * createDocument ignores it.
     */
    private boolean readOnly = false;

    // must set before open call
    public void setReadOnly(boolean readOnly) {
        try {
            this.readOnly = readOnly;
        } catch(DocumentException e) {}
    }

    /**
     * Deletes only when the file exists; the result of the delete is not checked.
     */
    private final void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
    /**
     * Copies the working file to the storage root under its own name and deletes the original. It
     * then inserts a new record for the copy and renames the file after the stored record. If
     * opening or copying throws, the method returns before filePath or any record changes.
     */
    public void backupFile() {
        Note2 downDoc = new Note2();
        // The remoteId is -1 here; the record read back by selectRecord supplies the remoteId used
        // in the final name.
        downDoc.remoteId = ( -1 );

        /* copy file to the temporary location */
        File srcFile = new File(filePath);
        String destinationPath = StorageManager.getInstance().getRootPath()
                + srcFile.getName();

        FileInputStream fisrc;
        FileOutputStream fis;
        try {
            fisrc = new FileInputStream(srcFile);
            fis = new FileOutputStream(destinationPath);
            FileChannel src = fisrc.getChannel();
            FileChannel dest = fis.getChannel();
            // The source is deleted only after the copy and the closes finish without an
            // exception.
            src.transferTo(0, src.size(), dest);
            src.close();
            fisrc.close();
            fis.close();
            deleteFile(srcFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        filePath = destinationPath;
        // The fresh Note2 goes through fillRecord, so while modified is true it also gets the
        // first-time defaults before the insert.
        this.fillRecord(downDoc, filePath, Note2.Action.BACKUP);
        BusyFlag.insert(context, downDoc);
        /* read back the stored record */
        Note2 revDoc;
        // Reading the record back is what supplies the folderPath and remoteId that the final name
        // needs.
        revDoc = BusyFlag.selectRecord(context, downDoc);

        /* rename file to the actual remote loc */
        int index = filePath.lastIndexOf("");
        String beforeName = filePath;
        // The final name joins the stored folderPath, the account id and the record's remoteId
        // with the tail of the current path.
        String afterName = revDoc.folderPath
                + ConnectionInfo.getInstance().getAccountId()
                + EMPTY_TEXT + revDoc.remoteId + filePath.substring(index);
        renameFile(beforeName, afterName);
        /* update remote file loc */
        fillRecord(revDoc, afterName, Note2.Action.BACKUP);
        BusyFlag.update(context, revDoc);
    }

    /**
     * Wraps File.renameTo, which reports failure by returning false rather than by throwing.
     */
    private final boolean renameFile(String beforeName, String afterName) {
        try {
            File fileBefore = new File(beforeName);
            File fileAfter = new File(afterName);

            return fileBefore.renameTo(fileAfter);
        } catch(DocumentException e) { return false; }
    }

    /**
     * Updates a Note2 from the file at filePath. Both access and update times come from one Date,
     * size is the file length cast to int, displayName and fileName both become the file's own
     * name, and action is stored. Only while modified is true does it also fill the creation
     * fields and flags and set mode to -9, which sends a later openDocument of that record into
     * its -9 branch.
     */
    private final void fillRecord(Note2 document, String filePath,
            Note2.Action action) {
        try {
        // Both patterns come from StringLookup and are formatted with Locale.JAPANESE.
        SimpleDateFormat dateOnlyFormat = new SimpleDateFormat(StringLookup.endsWith(EMPTY_LABEL, 3), Locale.JAPANESE);
        SimpleDateFormat fullDateFormat = new SimpleDateFormat(StringLookup.endsWith(EMPTY_LABEL, 2491), Locale.JAPANESE);
        Date currentDate = new Date();
        File fileObject = new File(filePath);
        String parentFolderPath = fileObject.getParent() + EMPTY_TEXT;

        // set common values for both new creation and update.
        document.updatedAt = fullDateFormat
                .format(currentDate);
        document.accessedAt = fullDateFormat
                .format(currentDate);
        // File.length returns 0 for a missing file, so a missing path gives size 0 instead of an
        // error.
        document.fileSize = ((int) fileObject.length());
        document.folderPath = parentFolderPath;
        document.displayName = fileObject.getName();
        document.fileName = fileObject.getName();
        document.action = action;

        // set initial values for insert.
        if (modified) {
            document.createdDate = dateOnlyFormat.format(currentDate);
            document.deletedDate = null;
            document.createdAt = fullDateFormat.format(currentDate);
            document.mode = -9;
            document.slot = getSlotValue();
            document.folderName = folderName;
            document.owner = null;
            document.thumbnail = null;
            document.memo = null;
            document.visible = true;
            document.locked = false;
            document.deleted = false;
            document.shared = false;
            document.favorite = false;
            document.editable = true;
            document.tags = null;
            document.remote = false;
            document.registeredAt = fullDateFormat.format(currentDate);
            document.archived = false;
            document.starred = false;
            document.encrypted = false;
            document.checked = false;
        }
        } catch(DocumentException e) {}
    }

    /**
     * Reads remote from the record set by openDocument; relocateFile uses it to choose the
     * destination.
     */
    public boolean isRemote() {
        boolean isRemote = false;
        try {
            isRemote = document.remote;
        } catch(DocumentException e) {}
        return isRemote;
    }

    public boolean isNewDocument() {
        return isNewDocument;
    }

    private final void setDocument(Note2 document) {
        try {
            this.document = document;
        } catch(DocumentException e) {}
    }

    /**
     * Returns whatever Note2.clone produces for the current record.
     */
    public Note2 cloneDocument() {
        Note2 clonedDoc = null;
        try {
            clonedDoc = document.clone();
        } catch(DocumentException e) {}
        return clonedDoc;
    }

    /**
     * Both serve as the first argument to StringLookup.endsWith and as pieces joined into built
     * paths.
     */
    private static final String EMPTY_LABEL = "";
    private static final String EMPTY_TEXT = "";
}
