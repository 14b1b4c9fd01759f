/*
 * Reconciles the memo list stored in a local XML file with the memo list the server reports, then
 * sends requests that bring the two into line. applyListResponse must run first: it fills the
 * shared MemoDataInfo singleton's memoMap and limits, which buildSyncPlan reads and synchronize
 * clears afterwards. synchronize builds a SyncPlan that sorts each memo into create, local-only
 * and download lists. It then sends a server request per memo in each list, reading results off
 * the request item right after send. Every change to the in-memory memoList is followed by
 * rewriting the whole list to memoFilePath, and negative ids mark memos not yet on the server.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.gartalin.moreNOTE.Data.MemoDataInfo;
import jp.co.gartalin.moreNOTE.Data.MemoInfo;
import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

/**
 * ローカルメモとクラウドメモの整合性を取るためのクラス
 */
public class MemoSyncManager implements RequestCallback {
    private static final String TAG = "";
    public static final String PREFIX = "";
    private static final String SEPARATOR = "";
    private static final String SUFFIX = "";
    public static final String KEY_PREFIX = "";

// メモブックデータファイルパス
    private String memoFilePath;
// 最後に払い出したテンポラリID
    private long lastTempId;

    /**
     * The path is computed once here, so an account change after construction is not seen by this
     * instance.
     */
    public MemoSyncManager() {
        memoFilePath = buildFilePath();
    }

    /**
     * Joins base path, account id and a fixed suffix; returns null when an ImageFailure is thrown,
     * since the catch swallows it.
     */
    private final String buildFilePath() {
        String result = null;
        try {
            String value = ConnectionInfo.getInstance().getAccountId();
            StringBuffer filePath = new StringBuffer();
            filePath.append(StorageManager.getInstance().getBasePath());
            filePath.append(value);
            filePath.append(StringLookup.endsWith("", 21));
            result = new String(filePath);

        } catch (ImageFailure ex) {
            // NOP
        }
        return result;
    }

    /**
     * One offset request per memo, carrying its id and version with this object as callback; an
     * ImageFailure ends the loop, so later memos in the list are not sent.
     */
    private final void sendAddRequests(List<MemoInfo> localMemos) {
        try {
            Logger.logDebug(StringLookup.endsWith("", 89), StringLookup.endsWith("", -26) + localMemos.size() + "");
            for (MemoInfo info : localMemos) {
                MOServerReqItem item = new MOServerReqItem();
                item.setOffsetRequest(
                        MemoSyncManager.this,
                        Long.valueOf(info.getId()),
                        info.getVersion());
                MOServer.getInstance().send(item);
            }
        } catch (ImageFailure ex) {
            // NOP
        }
    }

    /**
     * Each memo's text is first written to a date-keyed file whose path travels with the request,
     * and the outcome is read right after send. A non-null handler counts as failure: the memo
     * stays local and its file is deleted. Otherwise the response subject is kept for parsing
     * below.
     */
    private final void resolveConflicts(List<MemoInfo> newMemos) {
        Logger.logDebug(StringLookup.endsWith("", 567), StringLookup.endsWith("", 102) + newMemos.size() + "");

        Map<MemoInfo, String> deleteInfoMap = new HashMap<MemoInfo, String>();
        List<MemoInfo> createFailMemos = new ArrayList<MemoInfo>();

        for (MemoInfo info : newMemos) {
            String key = findMatchingKey(info);

            MOServerReqItem item = new MOServerReqItem();
            item.setDateRequest(
                    MemoSyncManager.this,
                    info.getDate(),
                    key,
                    Long.valueOf(info.getId()),
                    info.getVersion());
            MOServer.getInstance().send(item);

            if (item.getHandler() != null) {
                Logger.logError(StringLookup.endsWith("", 122), StringLookup.endsWith("", 1025));
                createFailMemos.add(info);
                if (!FileUtils2.deleteFile(key)) {
                    Logger.logError(StringLookup.endsWith("", 145), StringLookup.endsWith("", 171));
                }
            } else {
                Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 60));
                deleteInfoMap.put(info, item.getSubject());
            }
        }
        // Failed memos are saved back with their current ids, so negative ones land in toCreate
        // again on the next sync.
        if (createFailMemos.size() != 0) {
            Logger.logError(StringLookup.endsWith("", 99), StringLookup.endsWith("", 1155) + createFailMemos.size() + "");
            saveMemoList(createFailMemos);
        }
        if (deleteInfoMap.size() != 0) {
            Logger.logDebug(StringLookup.endsWith("", 38), StringLookup.endsWith("", 6) + deleteInfoMap.size() + "");
            // Old entries are removed by their current ids before mergeUpdate swaps in server ids;
            // removing afterwards would look up the new ids and leave the old entries behind.
            deleteMemos(deleteInfoMap);
            List<MemoInfo> memos = new ArrayList<MemoInfo>();
            for (MemoInfo info : deleteInfoMap.keySet()) {
                MemoInfo memo = mergeUpdate(info, JsonParser.parseMemoResponse(deleteInfoMap.get(info)));
                // When mergeUpdate returns null for an error response, the memo is saved back
                // unchanged under its old id.
                memos.add(memo != null ? memo : info);
            }
            saveMemoList(memos);
        }
    }

    private final SyncPlan buildSyncPlan() {
        loadMemoList();
        long maxSize = MemoDataInfo.getInstance().lastAccessTime;
        long remain = MemoDataInfo.getInstance().timestamp;
        // applyListResponse put the server's size limit in lastAccessTime and count limit in
        // timestamp; the file is rewritten only when either differs from the stored limits.
        if (maxSize != MemoDataInfo.getInstance().memoList.mMemoSizeMaxNum || remain != MemoDataInfo.getInstance().memoList.mMemoMaxNum) {
            saveMemoLimits(maxSize, remain);
        }
        SyncPlan plan = new SyncPlan();
        List<MemoInfo> deletedList = new ArrayList<MemoInfo>();
        // A copy is iterated because the loop removes and re-inserts entries of mMemoInfoList.
        for (MemoInfo info : new ArrayList<MemoInfo>(MemoDataInfo.getInstance().memoList.mMemoInfoList.values())) {
            // Negative ids come from generateTempId and have never been created on the server.
            if (0 > info.getId()) {
                plan.toCreate.add(info);
                continue;
            }
            MemoInfo cloud = MemoDataInfo.getInstance().memoMap.get(Long.valueOf(info.getId()));
            // Absent from the server list: an edited memo is re-created under a fresh negative id,
            // while an unedited one goes to localOnly and is dropped from the local list below.
            if (cloud == null) {
                if (info.isEdited()) {
                    // kept under its new id, which the create and its result look it up by
                    MemoDataInfo.getInstance().memoList.mMemoInfoList.remove(Long.valueOf(info.getId()));
                    info.setId(generateTempId());
                    MemoDataInfo.getInstance().memoList.mMemoInfoList.put(Long.valueOf(info.getId()), info);
                    info.setVersion(StringLookup.endsWith("", 5));
                    plan.toCreate.add(info);
                } else {
                    plan.localOnly.add(info);
                    deletedList.add(info);
                }
            } else if (info.isEdited()) {
                // Both sides changed: the local entry is marked unedited and queued for download,
                // so the server text replaces it, while a copy holding the local text is created
                // under a new negative id, keeping both versions.
                if (!cloud.getVersion().equals(info.getVersion())) {
                    info.setEdited(false);
                    plan.toUpdate.add(info);
                    MemoInfo newInfo = new MemoInfo();
                    newInfo.setId(generateTempId());
                    newInfo.setVersion(StringLookup.endsWith("", -78));
                    newInfo.setDate(info.getDate());
                    newInfo.setText(info.getText());
                    newInfo.setEdited(false);
                    plan.toCreate.add(newInfo);
                } else {
                    // Edited with the same version as the server: sent through the create path
                    // under its existing positive id.
                    plan.toCreate.add(info);
                }
            } else if (!cloud.getVersion().equals(info.getVersion())) {
                plan.toUpdate.add(info);
            }
        }
        // Server memos with no local entry are saved as entries holding id, version and date from
        // the list, then queued for download to fill in their text.
        List<MemoInfo> memoInfos = new ArrayList<MemoInfo>();
        for (MemoInfo info : MemoDataInfo.getInstance().memoMap.values()) {
            MemoInfo local = MemoDataInfo.getInstance().memoList.mMemoInfoList.get(Long.valueOf(info.getId()));
            if (local == null) {
                memoInfos.add(info);
                plan.toUpdate.add(info);
            }
        }
        if (memoInfos.size() > 0) {
            saveMemoList(memoInfos);
        }
        if (deletedList.size() > 0) {
            removeMemos(deletedList);
        }
        return plan;
    }

    /**
     * A URL request per memo; a non-null handler means failure and is only logged, otherwise the
     * downloaded file named in the FILE_PATH header becomes the memo's text.
     */
    private final void loadContents(List<MemoInfo> localOnlyList) {
        Logger.logDebug(StringLookup.endsWith("", 17), StringLookup.endsWith("", 185) + localOnlyList.size() + "");

        for (MemoInfo info : localOnlyList) {
            MOServerReqItem item = new MOServerReqItem();
            item.setUrlRequest(
                    MemoSyncManager.this,
                    Long.valueOf(info.getId()));
            MOServer.getInstance().send(item);

            if (item.getHandler() != null) {
                Logger.logDebug(StringLookup.endsWith("", 893), StringLookup.endsWith("", 213));
                Logger.logDebug(StringLookup.endsWith("", 159), StringLookup.endsWith("", 345) + item.getHandler().getKey());
                Logger.logDebug(StringLookup.endsWith("", 1075), StringLookup.endsWith("", 6) + item.getHandler().getText());
                Logger.logDebug(StringLookup.endsWith("", -40), StringLookup.endsWith("", 2583) + item.getHandler().getKey().name());
            } else {
                Logger.logDebug(StringLookup.endsWith("", -99), StringLookup.endsWith("", 57));
                attachFileContent(info, (String) item.getHeaders().get(ResponseKey.FILE_PATH));
            }
        }
    }


    /* public */

    public String buildDateKey(Date date) {
        // Base path, the date formatted with a fixed pattern, then a suffix; memos whose dates
        // format alike map to the same path. Returns null when an ImageFailure is thrown.
        String path = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringLookup.endsWith("", 4), Locale.JAPAN);
            StringBuffer filePath = new StringBuffer();
            filePath.append(StorageManager.getInstance().getBasePath());
            filePath.append(format.format(date));
            filePath.append(StringLookup.endsWith("", 1665));
            path = new String(filePath);
        } catch (ImageFailure ex) {
            // NOP
        }
        return path;
    }

    /**
     * Replaces memoList wholesale; when the file is missing, unreadable or fails to deserialize,
     * the in-memory list is left as it was.
     */
    public void loadMemoList() {
        if (FileUtils2.fileExists(memoFilePath) && FileUtils2.canReadFile(memoFilePath)) {
            try {
                String xml = StorageManager.getInstance().readFile(memoFilePath);
                XmlStore store = new XmlStore();
                store.registerAlias(StringLookup.endsWith("", 104), MemoDataInfo.MemoListInfo.class);
                MemoDataInfo.getInstance().memoList = (MemoDataInfo.MemoListInfo) store.deserialize(xml);
            } catch (Exception ex) {
                Logger.logDebug(StringLookup.endsWith("", 30), StringLookup.endsWith("", 943) + ex.getMessage());
            }
        }
    }

    /**
     * The limits change in memory first, so if alias registration fails they differ from the file
     * until the next successful write.
     */
    public void saveMemoLimits(long mMemoSizeMaxNum, long mMemoMaxNum) {
        try {
            MemoDataInfo.getInstance().memoList.mMemoSizeMaxNum = mMemoSizeMaxNum;
            MemoDataInfo.getInstance().memoList.mMemoMaxNum = mMemoMaxNum;
            XmlStore xmlStore = new XmlStore();
            if (!xmlStore.registerAlias(StringLookup.endsWith("", 4), MemoDataInfo.MemoListInfo.class)) {
                Logger.logDebug(StringLookup.endsWith("", -20), StringLookup.endsWith("", 1127));
            } else {
                String xmlData = xmlStore.serialize(MemoDataInfo.getInstance().memoList);
                StorageManager.getInstance().writeFile(xmlData, memoFilePath);
            }
        } catch (ImageFailure ex) {
            // NOP
        }
    }

    /**
     * Writes the memo text, encoded with a fixed charset, to its date-keyed path and returns that
     * path; returns null when the path is null, the write fails or the charset is unsupported.
     */
    public String findMatchingKey(MemoInfo info) {
        try {
            byte[] cryptBytes;
            cryptBytes = info.getText().getBytes(StringLookup.endsWith("", 25));
            String key = buildDateKey(info.getDate());
            if (key != null && FileUtils2.write(key, cryptBytes)) {
                return key;
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.logError(StringLookup.endsWith("", 6), StringLookup.endsWith("", 189));
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Entries leave the in-memory list even when the following write fails; the failure is only
     * logged.
     */
    public void removeMemos(List<MemoInfo> deleteList) {
        try {
            for (MemoInfo info : deleteList) {
                MemoDataInfo.getInstance().memoList.mMemoInfoList.remove(Long.valueOf(info.getId()));
            }
            XmlStore xmlStore = new XmlStore();
            if (!xmlStore.registerAlias(StringLookup.endsWith("", 54), MemoDataInfo.MemoListInfo.class)) {
                Logger.logDebug(StringLookup.endsWith("", 2079), StringLookup.endsWith("", 5));
            } else {
                String xmlData = xmlStore.serialize(MemoDataInfo.getInstance().memoList);
                if (!StorageManager.getInstance().writeFile(xmlData, memoFilePath)) {
                    Logger.logError(StringLookup.endsWith("", 3), StringLookup.endsWith("", -40));
                }
            }
        } catch (ImageFailure ex) {
            // NOP
        }
    }


    /**
     * ローカルメモデータを更新
     */
    public void saveMemoList(List<MemoInfo> memos) {
        // Entries are keyed by id, so each memo replaces any entry with the same id; the whole
        // list, not just these memos, is then rewritten.
        Logger.logDebug(StringLookup.endsWith("", 75), StringLookup.endsWith("", 67));
        for (MemoInfo info : memos) {
            if (0 > info.getId()) {
                MemoDataInfo.getInstance().memoList.mMemoInfoList.put(
                        Long.valueOf(info.getId()),
                        info);
            } else {
                MemoDataInfo.getInstance().memoList.mMemoInfoList.remove(Long.valueOf(info.getId()));
                MemoDataInfo.getInstance().memoList.mMemoInfoList.put(
                        Long.valueOf(info.getId()),
                        info);
            }
        }
        XmlStore store = new XmlStore();
        if (!store.registerAlias(StringLookup.endsWith("", 156), MemoDataInfo.MemoListInfo.class)) {
            Logger.logDebug(StringLookup.endsWith("", 101), StringLookup.endsWith("", 3));
        } else {
            String xmlData = store.serialize(MemoDataInfo.getInstance().memoList);
            StorageManager.getInstance().writeFile(xmlData, memoFilePath);
        }
    }

    /**
     * Only the map's keys are used here; the response strings are ignored.
     */
    public void deleteMemos(Map<MemoInfo, String> deleteInfos) {
        try {
            for (MemoInfo info : deleteInfos.keySet()) {
                MemoDataInfo.getInstance().memoList.mMemoInfoList.remove(Long.valueOf(info.getId()));
            }
            XmlStore xmlStore = new XmlStore();
            if (!xmlStore.registerAlias(StringLookup.endsWith("", -26), MemoDataInfo.MemoListInfo.class)) {
                Logger.logDebug(StringLookup.endsWith("", 1643), StringLookup.endsWith("", -58));
            } else {
                String xmlData = xmlStore.serialize(MemoDataInfo.getInstance().memoList);
                if (!StorageManager.getInstance().writeFile(xmlData, memoFilePath)) {
                    Logger.logError(StringLookup.endsWith("", 5), StringLookup.endsWith("", 609));
                }
            }
        } catch (ImageFailure ex) {
            // NOP
        }
    }

    /**
     * 既存ノートの更新
     */
    public MemoInfo updateMemo(MemoInfo local, JsonParser.MemoResponse response) {
        // On an error response only the date-keyed file is deleted and null returned. On success
        // the entry under the old id is removed and the memo re-saved under the server's id, e.g.
        // an entry at -1000 reappears at the id the response gives, with edited cleared.
        MemoInfo result = null;
        try {
            if (response == null || response.result == null || response.result.success == null || response.result.success.contains(StringLookup.endsWith("", 118))) {
                Logger.logDebug(StringLookup.endsWith("", -105), StringLookup.endsWith("", 4));
                if (!FileUtils2.deleteFile(buildDateKey(local.getDate()))) {
                    Logger.logError(StringLookup.endsWith("", 83), StringLookup.endsWith("", 4));
                }
            } else {
                if (!FileUtils2.deleteFile(buildDateKey(local.getDate()))) {
                    Logger.logError(StringLookup.endsWith("", 1701), StringLookup.endsWith("", 32));
                }
                MemoDataInfo.getInstance().memoList.mMemoInfoList.remove(Long.valueOf(local.getId()));
                local.setId(response.memo.memoId);
                local.setVersion(response.memo.memoVer);
                local.setEdited(false);
                List<MemoInfo> updateMemoList = new ArrayList<MemoInfo>();
                updateMemoList.add(local);
                saveMemoList(updateMemoList);
                result = local;
            }
        } catch (ImageFailure ex) {
            // NOP
        }
        return result;
    }

    /**
     * Each line read gets a trailing newline, so a file holding "a" then "b" without a final
     * newline becomes "a\nb\n". The file is deleted after reading; on an IO error the method
     * returns without changing or saving the memo.
     */
    public void attachFileContent(MemoInfo info, String filePath) {
        String contents = "";
        try {
            File file = new File(filePath);
            if (!file.exists() && !file.isFile() && (file.canRead() == false)) {
                Logger.logDebug(StringLookup.endsWith("", 118), StringLookup.endsWith("", 1431));
                return;
            }

            FileReader fr;
            fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                contents += line + "\n";
            }
            fr.close();
            br.close();

            Logger.logDebug(StringLookup.endsWith("", 119), StringLookup.endsWith("", 7) + contents);
            FileUtils2.deleteFile(filePath);
        } catch (FileNotFoundException e) {
            System.out.println(e);
            return;
        } catch (IOException e) {
            System.out.println(e);
            return;
        }
        info.setText(contents);
        List<MemoInfo> localAddedList = new ArrayList<MemoInfo>();
        localAddedList.add(info);
        saveMemoList(localAddedList);
    }

    /**
     * レスポンスのチェック
     */
    public Boolean checkResponse(JsonParser.ResultResponse response) {
        Boolean BOOL;
        if (response == null || response.result.success == null || response.result.success.contains(StringLookup.endsWith("", 117))) {
            Logger.logDebug(StringLookup.endsWith("", -11), StringLookup.endsWith("", 1911));
            BOOL = false;
        } else {
            BOOL = true;
        }
        return BOOL;
    }

    /**
     * Same success and failure test as updateMemo, but it neither changes mMemoInfoList nor saves;
     * the caller removes old entries and saves. On failure the date-keyed file is kept.
     */
    public MemoInfo mergeUpdate(MemoInfo local, JsonParser.MemoResponse response) {
        if (response == null || response.result == null || response.result.success == null || response.result.success.contains(StringLookup.endsWith("", 3))) {
            Logger.logDebug(StringLookup.endsWith("", 561), StringLookup.endsWith("", -34));
            return null;
        } else {
            if (!FileUtils2.deleteFile(buildDateKey(local.getDate()))) {
                Logger.logError(StringLookup.endsWith("", 385), StringLookup.endsWith("", 6));
            }
            local.setId(response.memo.memoId);
            local.setVersion(response.memo.memoVer);
            local.setEdited(false);
        }
        return local;
    }
    /**
     * Never asks the server layer to ignore an error.
     */
    @Override
    public boolean shouldIgnoreError(MOServerReqItem pMOServerReqItem) {
        return false;
    }

    /**
     * Progress and completion callbacks do nothing; callers read results from the request item
     * after send returns.
     */
    @Override
    public void onRequestProgress(MOServerReqItem pMOServerReqItem, LocalizedMessage pLocalizedMessage) {

    }

    @Override
    public void onRequestComplete(MOServerReqItem pMOServerReqItem) {
    }

    /**
     * テンポラリIDの作成
     */
    public long generateTempId() {
        // Negates the current millisecond time, then forces the result strictly below the last id
        // handed out. With lastTempId at 0, two calls at time 1000 give -1000 then -1001, and a
        // call at 1001 then gives -1002. lastTempId lives only in this instance.
        Date date = new Date();
        long result = date.getTime();
        if (0 < date.getTime()) {
            result *= -1L;
        }
        // ids handed out within the same millisecond stay apart
        if (result >= lastTempId) {
            result = lastTempId - 1;
        }
        lastTempId = result;
        return result;
    }

    /**
     * メモデータリストをロード
     */
    public Boolean applyListResponse(JsonParser.MemoListResponse response) {
        // Builds a fresh memoMap from the response holding id, version and date but no text. A
        // date that fails to parse returns false with the map partly filled and the limits not
        // updated.
        Boolean BOOL;
        if (response == null || response.result == null || response.result.success == null || response.result.success.contains(StringLookup.endsWith("", 6))) {
            Logger.logDebug(StringLookup.endsWith("", 5), StringLookup.endsWith("", 5));
            BOOL = false;
        } else {
            MemoDataInfo info = MemoDataInfo.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.endsWith("", 705), Locale.JAPAN);
            info.memoMap = new HashMap<Long, MemoInfo>();
            for (JsonParser.MemoInfo2 memo : response.memo.memos) {
                MemoInfo memoInfo = new MemoInfo();
                memoInfo.setId(memo.memoId);
                memoInfo.setVersion(memo.memoVer);
                try {
                    memoInfo.setDate(sdf.parse(memo.savedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Logger.logError(StringLookup.endsWith("", 94), StringLookup.endsWith("", 435));
                    return false;
                }
                info.memoMap.put(Long.valueOf(memoInfo.getId()), memoInfo);
            }
            MemoDataInfo.getInstance().timestamp = response.memo.maxMemoNum;
            MemoDataInfo.getInstance().lastAccessTime = response.memo.maxMemoSize;
            BOOL = true;
        }
        return BOOL;
    }

    /**
     * Reads like attachFileContent but keeps the file and returns the text; after an IO error it
     * returns whatever was read so far, "" if opening failed.
     */
    public String readTextFile(String path) {
        String contents = "";
        FileReader fr;
        try {
            File file = new File(path);
            if (!file.exists() && !file.isFile() && (file.canRead() == false)) {
                Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("", 4));
                return null;
            }
            fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                contents += line + "\n";
            }
            fr.close();
            br.close();
            Logger.logDebug(StringLookup.endsWith("", 135), StringLookup.endsWith("", 3465) + contents);
        } catch (FileNotFoundException e) {
            System.out.println(e);
        } catch (IOException e) {
            System.out.println(e);
        }
        return contents;
    }

    /**
     * 同期処理
     */
    public void synchronize() {
        // Order: plan, creates, local-only requests, downloads; memoMap is cleared at the end, so
        // another sync needs a fresh applyListResponse first.
        Logger.logDebug(StringLookup.endsWith("", 4), StringLookup.endsWith("", 15));
        SyncPlan plan = buildSyncPlan();
        if (plan.toCreate.size() != 0) {
            resolveConflicts(plan.toCreate);
        }
        if (plan.localOnly != null && plan.localOnly.size() > 0) {
            sendAddRequests(plan.localOnly);
        }
        if (plan.toUpdate != null && plan.toUpdate.size() > 0) {
            loadContents(plan.toUpdate);
        }
        MemoDataInfo.getInstance().memoMap = null;
        Logger.logDebug(StringLookup.endsWith("", 242), StringLookup.endsWith("", 5));
    }

    /**
     * Filled by buildSyncPlan; localOnly memos are already removed from the local list by the time
     * their requests are sent.
     */
    public static class SyncPlan {
        public List<MemoInfo> toCreate = new ArrayList<MemoInfo>();
        public List<MemoInfo> localOnly = new ArrayList<MemoInfo>();
        public List<MemoInfo> toUpdate = new ArrayList<MemoInfo>();
    }

}
