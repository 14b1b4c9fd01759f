/*
 * Maps server JSON to plain Java objects with Gson, and back. The nested static classes are data
 * holders whose fields are bound to JSON keys by @SerializedName, so a Java field can be renamed
 * without changing the wire format, while changing the annotation string does change it. Each
 * parse method runs Gson.fromJson for one reply type and, on any failure, logs the error and
 * returns null instead of throwing. toJson2 goes the other way for a content-group request.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonParser {
    private static final String EMPTY = "";

    /**
     * One drawing command as read from JSON. Keys absent from the input keep Java defaults, so a
     * stroke with no "coords" key has coords null and page 0, and a missing page looks the same as
     * page 0.
     */
    public static class PenStroke {
        @SerializedName("coords")
        public double[] coords;
        @SerializedName("color")
        public int color;
        @SerializedName("cmd")
        public String cmd;
        /**
         * The "on" key is read as an int, so a JSON true or false here fails the parse and
         * parsePenStroke returns null.
         */
        @SerializedName("on")
        public int enabled;
        /**
         * Unlike the numeric ids elsewhere in this file, a stroke's id is kept as a String.
         */
        @SerializedName("id")
        public String strokeId;
        @SerializedName("page")
        public int page;
        @SerializedName("size")
        public float size;
        @SerializedName("title")
        public String title;
        @SerializedName("times")
        public double[] times;
        @SerializedName("opacity")
        public float opacity;
    }

    /**
     * Wrapper whose only mapped key, "contentGroupInfo", holds the group; Gson skips any other
     * top-level keys in the reply.
     */
    public static class ContentGroupResponse {
        @SerializedName("contentGroupInfo")
        public ContentGroupInfo contentGroupInfo;
    }

    /**
     * Full content-group record from a reply; id and type are longs, while parent_content_group_id
     * is kept as text.
     */
    public static class ContentGroupInfo {
        @SerializedName("default_allow_copy")
        public boolean defaultAllowCopy;
        @SerializedName("default_allow_extapp")
        public boolean defaultAllowExtapp;
        /**
         * Each list element is an object such as {"ugid": 12}, not a bare number, and becomes one
         * UserGroupRef.
         */
        @SerializedName("default_readable_user_groups")
        public List<UserGroupRef> defaultReadableUserGroups;
        @SerializedName("default_is_encrypt")
        public boolean defaultIsEncrypt;
        @SerializedName("id")
        public long groupId;
        @SerializedName("parent_content_group_id")
        public String parentContentGroupId;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public long type;
        @SerializedName("writable_user_groups")
        public List<UserGroupRef> writableUserGroups;
    }

    /**
     * Outgoing counterpart of ContentGroupResponse, serialized by toJson2 under the same
     * "contentGroupInfo" key.
     */
    public static class ContentGroupRequest {
        @SerializedName("contentGroupInfo")
        public ContentGroupDetail contentGroupInfo;
    }

    /**
     * Carries only five keys. The id and the default_allow_* and default_is_encrypt flags of
     * ContentGroupInfo are absent, so they never appear in the request JSON.
     */
    public static class ContentGroupDetail {
        @SerializedName("default_readable_user_groups")
        public List<UserGroupRef> defaultReadableUserGroups;
        @SerializedName("parent_content_group_id")
        public String parentContentGroupId;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public long type;
        @SerializedName("writable_user_groups")
        public List<UserGroupRef> writableUserGroups;
    }

    public static class UserGroupRef {
        @SerializedName("ugid")
        public long userGroupId;
    }

    /**
     * Reply for one content item, with the shared result block beside it.
     */
    public static class ContentInfoResponse {
        @SerializedName("contentInfo")
        public ContentInfo contentInfo;
        @SerializedName("result")
        public CommonResult result;
    }

    public static class ContentInfo {
        @SerializedName("browse_date_end")
        public String browseDateEnd;
        @SerializedName("browse_date_start")
        public String browseDateStart;
        @SerializedName("allow_copy")
        public boolean allowCopy;
        @SerializedName("content_filetype_id")
        public long contentFiletypeId;
        @SerializedName("id")
        public long contentId;
        @SerializedName("create_date")
        public String createDate;
        @SerializedName("description")
        public String description;
        @SerializedName("files")
        public List<ContentFile> files;
        @SerializedName("group_id")
        public long groupId;
        /**
         * Here readable groups are a bare number array such as [3, 7], unlike the UserGroupRef
         * objects used for content groups.
         */
        @SerializedName("readable_user_groups")
        public List<Integer> readableUserGroups;
        @SerializedName("thmb_img")
        public String thmbImg;
        @SerializedName("title")
        public String title;
        @SerializedName("update_date")
        public String updateDate;
        @SerializedName("is_encrypt")
        public boolean isEncrypt;
        @SerializedName("allow_extapp")
        public boolean allowExtapp;
        @SerializedName("allow_print")
        public boolean allowPrint;
        @SerializedName("allow_mail")
        public boolean allowMail;
    }

    /**
     * The participant array is matched only under the exact key "USERS", so a lower-case "users"
     * key would leave users null.
     */
    public static class EventUsersResponse {
        @SerializedName("USERS")
        public EventUser[] users;

        @SerializedName("event")
        public String event;
    }

    public static class EventUser {
        @SerializedName("presenterFlg")
        public int presenterFlag;
        @SerializedName("displayName")
        public String displayName;
    }

    /**
     * Besides printing the exception, this logs the raw input through Logger, so a malformed
     * stroke can be seen as received. A null input makes Gson return null without reaching the
     * catch.
     */
    public static PenStroke parsePenStroke(String jsonStr) {
        try {
            return new Gson().fromJson(jsonStr, PenStroke.class);
        } catch (Exception e) {
            Logger.logDebug(StringLookup.endsWith("", 47), StringLookup.endsWith("", 201) + jsonStr);
            System.out.println(e.toString());
            return null;
        }
    }

    public static class PairingResponse {
        @SerializedName("pairingKey")
        public String pairingKey;
    }

    /**
     * Flat status reply with errorCd, errorReason, a numeric status and reqCmd, without the
     * CommonResult block that the content replies use.
     */
    public static class ApiStatus {
        @SerializedName("errorCd")
        public String errorCd;
        @SerializedName("errorReason")
        public String errorReason;
        @SerializedName("status")
        public int status;
        @SerializedName("reqCmd")
        public String reqCmd;
    }

    /**
     * Version-check reply; targetApps holds VersionMessage entries, each pairing a message with a
     * list of version strings.
     */
    public static class AppVersionInfo {
        @SerializedName("app")
        public String app;
        @SerializedName("downloadUrl")
        public String downloadUrl;
        @SerializedName("recentVer")
        public String recentVer;
        @SerializedName("revision")
        public int revision;
        @SerializedName("targetApps")
        public List<VersionMessage> targetApps;
    }

    public static class VersionMessage {
        @SerializedName("message")
        public String message;
        @SerializedName("ver")
        public List<String> versions;
    }

    /**
     * Unlike the other parsers, this prints the full stack trace and logs a fixed looked-up
     * message through Logger instead of the input.
     */
    public static AppVersionInfo parseAppVersionInfo(String jsonStr) {
        try {
            return new Gson().fromJson(jsonStr, AppVersionInfo.class);
        } catch (Exception e) {
            Logger.logDebug(StringLookup.endsWith("", -2), StringLookup.endsWith("", 4));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reply carrying one memo's id, saved date and version, together with the result block.
     */
    public static class MemoResponse {
        @SerializedName("result")
        public CommonResult result;
        @SerializedName("memo")
        public MemoInfo2 memo;
    }

    public static class MemoInfo2 {
        @SerializedName("memo_id")
        public long memoId;
        @SerializedName("saved_date")
        public String savedDate;
        @SerializedName("memo_ver")
        public String memoVer;
    }

    public static class MemoList {
        @SerializedName("max_memo_size")
        public long maxMemoSize;
        @SerializedName("list")
        public List<MemoInfo2> memos;
        @SerializedName("max_memo_num")
        public long maxMemoNum;
    }

    /**
     * Reply read only for its result block. Gson ignores keys with no matching field, so any reply
     * with a "result" object can be parsed into this type.
     */
    public static class ResultResponse {
        @SerializedName("result")
        public CommonResult result;
    }

    public static class MemoListResponse {
        @SerializedName("memo")
        public MemoList memo;
        @SerializedName("result")
        public CommonResult result;
    }

    public static class FolderListResponse {
        @SerializedName("list")
        public List<FolderEntry> list;
        @SerializedName("result")
        public CommonResult result;
    }

    /**
     * Each list entry wraps its folder under the key "paringFolderInfo" exactly as spelled; a
     * differently spelled key leaves folderInfo null.
     */
    public static class FolderEntry {
        @SerializedName("paringFolderInfo")
        public FolderInfo folderInfo;
    }

    public static class FolderInfo {
        @SerializedName("code")
        public String code;
        @SerializedName("capacity")
        public long capacity;
        @SerializedName("gid")
        public long gid;
    }

    /**
     * Template for the parsers below: Gson.fromJson into one reply type, with any exception
     * printed and turned into null. Example: {"result":{"errno":"x"}} cannot fill the long errno,
     * so the call returns null rather than a partly filled object.
     */
    public static MemoResponse parseMemoResponse(String json) {
        try {
            return new Gson().fromJson(json, MemoResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static MemoListResponse parseMemoListResponse(String json) {
        try {
            return new Gson().fromJson(json, MemoListResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static FolderListResponse parseFolderListResponse(String json) {
        try {
            return new Gson().fromJson(json, FolderListResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ResultResponse parseResultResponse(String json) {
        try {
            return new Gson().fromJson(json, ResultResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Lookup list of content file types, each with Japanese and English titles and keyed by
     * content_filetype_id, the same key name that ContentInfo, ContentDetail and ContentFields
     * carry.
     */
    public static class ContentFileTypeResponse {
        @SerializedName("result")
        public CommonResult result;
        @SerializedName("content_filetype")
        public List<ContentFileType> contentFiletypes;
    }

    public static class ContentGroupsResponse {
        @SerializedName("content_groups")
        public List<ContentGroup> contentGroups;
        @SerializedName("result")
        public CommonResult result;
    }

    public static class ContentDetailResponse {
        @SerializedName("contentDetail")
        public ContentDetail contentDetail;
        @SerializedName("result")
        public CommonResult result;
    }

    /**
     * totalListSize is read separately from list, so its value need not match list.size().
     */
    public static class ContentListResponse {
        @SerializedName("list")
        public List<ContentListItem> list;
        @SerializedName("totalListSize")
        public long totalListSize;
        @SerializedName("result")
        public CommonResult result;
    }

    /**
     * Here type is a String, while ContentGroupInfo and ContentGroupDetail read the same key as a
     * long. A numeric type still fits this String field, but a text type such as "root" would fail
     * those two.
     */
    public static class ContentGroup {
        @SerializedName("parent_content_group_id")
        public String parentContentGroupId;
        @SerializedName("title_en")
        public String titleEn;
        @SerializedName("title_ja")
        public String titleJa;
        @SerializedName("content_group_id")
        public long contentGroupId;
        @SerializedName("type")
        public String type;
    }

    public static class ContentFileType {
        @SerializedName("title_ja")
        public String titleJa;
        @SerializedName("title_en")
        public String titleEn;
        @SerializedName("content_filetype_id")
        public long contentFiletypeId;
    }

    /**
     * Full content record with both title_* and title2_* titles and the same permission flags as
     * ContentInfo; files pairs each file URL with its size.
     */
    public static class ContentDetail {
        @SerializedName("files")
        public List<ContentFile> files;
        @SerializedName("title2_en")
        public String title2En;
        @SerializedName("browse_date_start")
        public String browseDateStart;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("browse_date_end")
        public String browseDateEnd;
        @SerializedName("content_id")
        public long contentId;
        @SerializedName("allow_copy")
        public boolean allowCopy;
        @SerializedName("allow_print")
        public boolean allowPrint;
        @SerializedName("is_encrypt")
        public boolean isEncrypt;
        @SerializedName("allow_extapp")
        public boolean allowExtapp;
        @SerializedName("description")
        public String description;
        @SerializedName("allow_mail")
        public boolean allowMail;
        @SerializedName("group_id")
        public long groupId;
        @SerializedName("title2_ja")
        public String title2Ja;
        @SerializedName("update_date")
        public String updateDate;
        @SerializedName("content_filetype_id")
        public long contentFiletypeId;
        @SerializedName("create_date")
        public String createDate;
        @SerializedName("title_ja")
        public String titleJa;
        @SerializedName("thmb_img")
        public String thmbImg;
        @SerializedName("title_en")
        public String titleEn;
    }

    public static class ContentFile {
        @SerializedName("file_url")
        public String fileUrl;
        @SerializedName("file_size")
        public long fileSize;
    }

    /**
     * List rows wrap their data under "fields"; a row without that key yields a ContentListItem
     * whose fields is null.
     */
    public static class ContentListItem {
        @SerializedName("fields")
        public ContentFields fields;
    }

    public static class ContentFields {
        @SerializedName("thmb_img")
        public String thmbImg;
        @SerializedName("update_date")
        public String updateDate;
        @SerializedName("content_id")
        public long contentId;
        @SerializedName("group_id")
        public long groupId;
        @SerializedName("create_date")
        public String createDate;
        @SerializedName("title2_ja")
        public String title2Ja;
        @SerializedName("title2_en")
        public String title2En;
        /**
         * tags_id must be a JSON array of numbers; a single bare number here fails the whole
         * parse.
         */
        @SerializedName("tags_id")
        public long[] tagsId;
        @SerializedName("title_ja")
        public String titleJa;
        @SerializedName("browse_date_end")
        public String browseDateEnd;
        @SerializedName("browse_date_start")
        public String browseDateStart;
        @SerializedName("title_en")
        public String titleEn;
        @SerializedName("content_filetype_id")
        public long contentFiletypeId;
    }

    public static class DeviceControl {
        @SerializedName("user_id")
        public long userId;
        @SerializedName("device_control_id")
        public long deviceControlId;
    }

    /**
     * Result block shared by most replies; errno is a long and message is free text.
     */
    public static class CommonResult {
        @SerializedName("errno")
        public long errno;
        @SerializedName("message")
        public String message;
        /**
         * success is read as text rather than as a boolean.
         */
        @SerializedName("success")
        public String success;
    }

    public static ContentDetailResponse parseContentDetailResponse(String json) {
        try {
            return new Gson().fromJson(json, ContentDetailResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ContentListResponse parseContentListResponse(String json) {
        try {
            return new Gson().fromJson(json, ContentListResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ContentGroupResponse parseContentGroupResponse(String json) {
        try {
            return new Gson().fromJson(json, ContentGroupResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ContentFileTypeResponse parseContentFileTypeResponse(String json) {
        try {
            return new Gson().fromJson(json, ContentFileTypeResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static PairingResponse parsePairingResponse(String json) {
        try {
            return new Gson().fromJson(json, PairingResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ApiStatus parseApiStatus(String json) {
        try {
            return new Gson().fromJson(json, ApiStatus.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ContentGroupsResponse parseContentGroupsResponse(String json) {
        try {
            return new Gson().fromJson(json, ContentGroupsResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static ContentInfoResponse parseContentInfoResponse(String json) {
        try {
            return new Gson().fromJson(json, ContentInfoResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Uses serializeNulls, so null fields are written rather than dropped. A request with a null
     * title produces "title":null, and type, being a primitive long, is always written, as 0 when
     * never set. Returns null if serialization throws.
     */
    public static String toJson2(ContentGroupRequest req) {
        try {
            return new GsonBuilder().serializeNulls().create().toJson(req);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    public static EventUsersResponse parseEventUsers(String json) {
        try {
            return new Gson().fromJson(json, EventUsersResponse.class);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }
}
