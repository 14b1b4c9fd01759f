package jp.co.gartalin.moreNOTE.Model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

import jp.co.gartalin.moreNOTE.Data.FavoriteContent;
import jp.co.gartalin.moreNOTE.Data.FavoriteGroup;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.FileUtils2;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.RenderException2;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.XmlStore;

/**
 * This class manages Favorites.
 * <p>
 * Favorites are groups of contents registered by the user. The groups are
 * kept in memory and written to a local favorite file whenever they change.
 * One same content can be registered in several groups; inside a group a
 * content is identified by its content ID.
 * </p>
 */

public class FavoriteManager {
  /**
   * Maximum numbers of groups allowed in one favorite
   */
  public static final int MAX_GROUPS = 20;

  /**
   * Maximum numbers of contents allowed in one group
   */
  public static final int MAX_CONTENTS_PER_GROUP = 30;

  /**
   * Returned when a group is not found
   */
  public static final int NOT_FOUND = -1;

  /**
   * Single instance of the FavoriteManager class
   */
  private static FavoriteManager INSTANCE = null;
  private static int nextGroupId=0;	
  /**
   * Context used to read resources
   */
  private static Context context = null;

  /**
   * Real data to be serialized and stored in favorite file
   **/
  public static class FavoriteDataInfo {
    public ArrayList<FavoriteGroup> mSerializedData;

    public FavoriteDataInfo() {
      mSerializedData = new ArrayList<FavoriteGroup>();
    }
  }
  public FavoriteDataInfo dataInfo;
  
  /**
   * Groups on which the user is working
   */
  private static ArrayList<FavoriteGroup> groups;

  /**
   * Initialization of FavoriteManager class
   * 
   * @param context
   *            Context used to read resources
   */
  public static void init(Context context) {
    try {
      INSTANCE = new FavoriteManager(context);
    } catch (RenderException2 e) {
    }
  }

  /**
   * Inits favorite data
   */
  private FavoriteManager(Context context) {
	  FavoriteManager.context = context;
    initPath();
    load();
  }

  public class OperationResult {
    /**
     * name of group already exists
     */
    public static final int ERROR_DUPLICATE_NAME = -3;
    /**
     * empty group name
     */
    public static final int ERROR_EMPTY_NAME = -4;
    /**
     * group not found
     */
    public static final int ERROR_NOT_FOUND = -1;
    /**
     * group is not editable
     */
    public static final int ERROR_NOT_EDITABLE = -5;
    /**
     * Limit on groups or contents is reached
     */
    public static final int ERROR_LIMIT_REACHED = -2;
    /**
     * Result of the operation
     */
    public boolean succeeded;
    /**
     * Error code
     */
    public int errorCode;

    public OperationResult() {
      succeeded = false;
      errorCode = ERROR_NOT_FOUND;
    }
  }

  /**
   * Fill in the path and file name of the favorite file
   */
  private final void initPath() {
    try {
      String favoriteFileName = AppSettings.getInstance().getSubscription()
          .getUserName();
      String favoriteFilePath = null;
      StringBuffer sb = new StringBuffer(StorageManager.getInstance()
          .getBasePath());
      sb.append(favoriteFileName).append(
          StringLookup.endsWith("", 2));
      favoriteFilePath = sb.toString();
      this.favoriteFilePath = favoriteFilePath;
      Logger.logDebug(StringLookup.endsWith("", 22),
          StringLookup.endsWith("", 3) + favoriteFilePath);
    } catch (RenderException2 e) {
    }
  }

  private String favoriteFilePath;

  /**
   * Get instance of FavoriteManager
   * 
   * @return Single instance of this class
   */
  public static FavoriteManager getInstance() {
    return INSTANCE;
  }

  /**
   * Loads the groups from the favorite file; creates the default group when
   * there are none
   */
  private void load() {
    Logger.logDebug(StringLookup.endsWith("", -42), StringLookup.endsWith("", 2223));

    dataInfo = new FavoriteDataInfo();
    groups = dataInfo.mSerializedData;

    if (FileUtils2.fileExists(favoriteFilePath)
        && FileUtils2.canReadFile(favoriteFilePath))
      try {
        String serializedData = StorageManager.getInstance().readFile(
            favoriteFilePath);
        XmlStore xmlStore = new XmlStore();
        xmlStore.registerAlias(StringLookup.endsWith("", 158), FavoriteDataInfo.class);
        dataInfo = (FavoriteDataInfo) xmlStore
            .deserialize(serializedData);
        groups = dataInfo.mSerializedData;
      } catch (Exception e) {
        Logger.logDebug(StringLookup.endsWith("", 1755),
            StringLookup.endsWith("", -27) + e.getMessage());
      }
    if (groups.isEmpty()) {
      // no file or parsing error; start with a fresh state
      createGroupInternal(
          FavoriteManager.context
              .getString(R.string.TEXTID_WORD_FAVORITE), false);
    }

  }

  /**
   * Saves the currently loaded group data set in the favorite file
   * 
   * @return True if file was saved
   * 
   */
  private final boolean save() {
    boolean bWriteSuccessful = false;
    try {
      Logger.logDebug(StringLookup.endsWith("", -79),
          StringLookup.endsWith("", 1045));
      if (FileUtils2.fileExists(favoriteFilePath)
          && !FileUtils2.deleteFile(favoriteFilePath)) {
        Logger.logDebug(StringLookup.endsWith("", 6),
            StringLookup.endsWith("", 58));
      } else {
        XmlStore xmlStore = new XmlStore();
        if (!xmlStore.registerAlias(StringLookup.endsWith("", 3),
            FavoriteDataInfo.class)) {
          Logger.logDebug(StringLookup.endsWith("", 86),
              StringLookup.endsWith("", 2107));
        } else {
          String serializedData = xmlStore.serialize(dataInfo);
          StorageManager.getInstance().writeFile(serializedData,
              favoriteFilePath);
          bWriteSuccessful = true;
        }

      }

    } catch (RenderException2 e) {
    }
    return bWriteSuccessful;
  }

  /**
   * Find the favorite group with specified groupId
   * 
   * @param groupId
   * @return
   */
  private final FavoriteGroup findGroup(int groupId) {
    try {
      for (FavoriteGroup g : groups) {
        if (groupId == g.getId()) {
          return g;
        }
      }
      return null;
    } catch (RenderException2 e) {
      return null;
    }
  }

  /**
   * Check for next available group id when creating
   * 
   * @param nextId
   *            Id to start searching from
   * @return Integer first free id starting from nextId
   */
  private final int nextFreeId(int nextId) {
    try {
      while (!isIdFree(nextId)) {
        ++nextId;
      }
      return nextId;
    } catch (RenderException2 e) {
      return 0;
    }
  }

  /**
   * Check if the group name is unique, in order to avoid potential problems
   * 
   * @param groupname
   *            Current group name in edit
   * @return boolean True if no group has this name
   */
  private final boolean isNameUnique(String groupName) {
    try {
      if (groups.isEmpty()) {
        return true;
      }
      for (FavoriteGroup g : groups) {
        if (groupName.equals(g.getName())) {
          return false;
        }
      }
      return true;
    } catch (RenderException2 e) {
      return false;
    }
  }

  /**
   * Method searches available groupId
   * 
   * @param tempId
   *            Starting point for searching
   * @return boolean True if groupId is not found
   */
  private final boolean isIdFree(int tempId) {
    if (groups.isEmpty()) {
      return true;
    }
    for (FavoriteGroup favGroup : groups) {
      if (tempId == favGroup.getId()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Creates a group in internal structure Specify the editable value:
   * Non-editable group can't be deleted or can't be renamed
   * 
   * @param name
   *            New group name
   * @param editable
   *            Edit permission
   * @return Result of the operation
   */
  private final OperationResult createGroupInternal(String name,
      boolean editable) {
    try {
      OperationResult cr = new OperationResult();
      cr.succeeded = false;

      // check limit
      if (MAX_GROUPS <= groups.size()) {
        cr.errorCode = OperationResult.ERROR_LIMIT_REACHED;
        return cr;
      }

      // check name not empty
      if ("".equals(name)) {
        cr.errorCode = OperationResult.ERROR_EMPTY_NAME;
        return cr;
      }

      // check name dupe case
      if (!isNameUnique(name)) {
        cr.errorCode = OperationResult.ERROR_DUPLICATE_NAME;
        return cr;
      }

      // req is ok -> make new group
      FavoriteManager.nextGroupId = nextFreeId(FavoriteManager.nextGroupId);
      FavoriteGroup favGroup = new FavoriteGroup(FavoriteManager.nextGroupId, name,
          editable);

      groups.add(favGroup);
      cr.succeeded = true;
      save();
      return cr;
    } catch (RenderException2 e) {
      return null;
    }
  }

  /**
   * Returns the current number of registered groups
   * 
   * @return int Number of groups
   */
  public synchronized int getGroupCount() {
    try {
      return groups.size();
    } catch (RenderException2 e) {
      return 0;
    }
  }

  /**
   * Returns the unique identifier of the group at the given index
   * 
   * @param index
   *            Group index in internal array
   * @return mFavoriteGroupID Unique identifier of a favorite group
   */
  public synchronized int getGroupId(int index) {
    int tempId = 0;
    try {
      if (index >= groups.size()) {
        tempId = NOT_FOUND;
      } else {
        tempId = groups.get(index).getId();
      }
    } catch (RenderException2 e) {
    }
    return tempId;
  }

  /**
   * Reloads favorites from the favorite file
   * 
   * @return boolean False if the favorite file exists and the check on it
   *         failed; then nothing is reloaded
   */
  public synchronized boolean reload() {
    boolean bWriteSuccessful = false;
    if (FileUtils2.fileExists(favoriteFilePath)
        && !FileUtils2.canReadFile(favoriteFilePath)) {
      Logger.logDebug(StringLookup.endsWith("", -70),
          StringLookup.endsWith("", 3));
    } else {
      load();
      bWriteSuccessful = true;
    }
    return bWriteSuccessful;
  }

  /**
   * Retrieves the ID for the data item, inside a group
   * 
   * @param groupId
   *            Group to search
   * @param index
   *            Group index to get id
   * @return Id of a item, inside a group, if that exists; -1 if no group
   */
  public synchronized int getContentId(int groupId, int index) {
    try {
      FavoriteGroup favGroup = findGroup(groupId);
      if (favGroup == null) {
        return NOT_FOUND;
      }

      FavoriteContent content = favGroup.getContents().get(index);
      return content.getId();
    } catch (RenderException2 e) {
      return 0;
    }
  }

  /**
   * Retrieves the name for the data item, inside a group
   * 
   * @param groupId
   *            Id of the group
   * @param contentId
   *            Id of the content
   * @return Name of a specific item, or empty string if the group or the
   *         content can't be found
   */
  public synchronized String getContentName(int groupId, int contentId) {
    FavoriteGroup group = findGroup(groupId);
    if (group == null) {
      return "";
    }

    FavoriteContent favContent = group.getContent(contentId);

    if (favContent == null) {
      return "";
    }

    return favContent.getName();
  }

  /**
   * Returns the name of a group
   * 
   * @param groupId
   *            Group to search for retrieval
   * @return String Name of a favorite group, empty string if group is not found
   */
  public synchronized String getGroupName(int groupId) {
    try {
      FavoriteGroup group = findGroup(groupId);
      return (group == null) ? "" : group
          .getName();
    } catch (RenderException2 e) {
      return null;
    }
  }

  /**
   * Deletes the specified group from the internal data structure
   * 
   * @param groupId
   *            Group to be deleted
   * @return boolean True if group was found and deleted and false if group
   *         was not found or is not editable.
   */
  public synchronized boolean deleteGroup(int groupId) {
    try {
      boolean cr = false;
      FavoriteGroup group = findGroup(groupId);
      if (group == null) {
        return cr;
      }
      if (group.isEditable() == false) {
        return cr;
      }
      groups.remove(group);
      cr = true;
      save();
      return cr;
    } catch (RenderException2 e) {
      return false;
    }
  }

  /**
   * Creates a new editable group with the specified name
   * 
   * @param name
   *            New group name
   * @return Result of the operation
   */
  public synchronized OperationResult createGroup(String name) {
    try {
      return createGroupInternal(name, true);
    } catch (RenderException2 e) {
      return null;
    }
  }

  /**
   * Returns the current number of registered group
   * 
   * @return int Number of groups
   */
  public synchronized int countGroups() {
    try {
      return groups.size();
    } catch (RenderException2 e) {
      return 0;
    }
  }

  /**
   * Renames the specified group in the internal data structure Group names are
   * different from the names of the linked items
   * 
   * @param groupId
   *            Group to be renamed
   * @return Result of the operation
   */
  public synchronized OperationResult renameGroup(int groupId, String newName) {
    try {
      OperationResult cr = new OperationResult();
      cr.succeeded = false;
      if ("".equals(newName)) {
        cr.errorCode = OperationResult.ERROR_EMPTY_NAME;
        return cr;
      }
      if (!isNameUnique(newName)) {
        cr.errorCode = OperationResult.ERROR_DUPLICATE_NAME;
        return cr;
      }
      FavoriteGroup group = findGroup(groupId);
      if (group == null) {
        return cr;
      }
      // check for editable
      if (group.isEditable() == false) {
        cr.errorCode = OperationResult.ERROR_NOT_FOUND;
        return cr;
      }

      group.setName(newName);
      save();
      cr.succeeded = true;

      return cr;
    } catch (RenderException2 e) {
      return null;
    }

  }

  /**
   * Returns boolean value, deciding if specific group can be modified.
   * 
   * @param groupId
   * @return boolean True if group can be modified or was not found
   */
  public synchronized boolean isGroupEditable(int groupId) {
    try {
      FavoriteGroup group = findGroup(groupId);
      if (group == null) {
        return true;
      }
      return group.isEditable();
    } catch (RenderException2 e) {
      return false;
    }
  }

  /**
   * Removes content from the group and saves
   * 
   * @param groupId
   *            Group to search for content
   * @param contentId
   *            Content contentId to be removed
   * @return boolean True if the content was found and deleted
   */
  public synchronized boolean removeContent(int groupId, int contentId) {
    boolean cr = false;

    FavoriteGroup group = findGroup(groupId);
    if (group == null) {
      return cr;
    }

    cr = group.removeContentById(contentId);
    if (cr) {
      save();
    }
    return cr;
  }

  /**
   * Remove content from group, only group, does not save
   * 
   * @param groupId
   * @param contentId
   */
  public void removeContentOnly(int groupId, int contentId) {
    FavoriteGroup group = findGroup(groupId);
    if (group != null) {
      group.removeContentById(contentId);
    }
  }

  /**
   * Returns the number of items in a group with specific ID
   * 
   * @param groupId
   *            Containing group
   * @return Number of items currently in the group; MAX_CONTENTS_PER_GROUP if
   *         group was not found
   */
  public synchronized int getContentCount(int groupId) {
    try {
      FavoriteGroup favItem = findGroup(groupId);
      int cr = 0;
      if (favItem == null) {
        cr = MAX_CONTENTS_PER_GROUP;
      } else {
        cr = favItem.getContents().size();
      }
      return cr;
    } catch (RenderException2 e) {
      return 0;
    }
  }

  /**
   * Adds content to the group with the specified ID.
   * 
   * @param groupId
   *            Id of group to receive new content
   * @param remoteFile
   * @return ERROR_LIMIT_REACHED if the limit to content number is reached
   */
  public synchronized OperationResult addContent(int groupId,
      Note2 remoteFile) {
    OperationResult cr = new OperationResult();

    // Find an item with the given id
    FavoriteGroup group = findGroup(groupId);
    if (group != null) {
      // Check if it can accept any more items
      if (MAX_CONTENTS_PER_GROUP > group.mFavoriteContentList.size()) {
        // Add the new item
        FavoriteContent tempContent = new FavoriteContent(
            remoteFile.id, remoteFile.name);
        group.mFavoriteContentList.add(tempContent);

        cr.succeeded = true;
        Logger.logDebug(StringLookup.endsWith("", 1683),
            StringLookup.endsWith("", 6)
                + String.valueOf(tempContent.getId()));
        save();
      } else {
        cr.succeeded = false;
        cr.errorCode = OperationResult.ERROR_LIMIT_REACHED;
      }

    } else {
      cr.succeeded = false;
      cr.errorCode = OperationResult.ERROR_NOT_FOUND;

    }
    return cr;
  }

  /**
   * Determines whether the specified group contains a specific content
   * 
   * @param contentId
   * @param groupId
   *            Id of group to search for
   * @return boolean True, if the group was found and it contains the content
   */
  public synchronized boolean containsContent(int contentId, int groupId) {
    boolean cr = false;
    FavoriteGroup group = findGroup(groupId);
    if (group != null && !group.mFavoriteContentList.isEmpty()) {
      for (FavoriteContent content : group.mFavoriteContentList) {
        if (contentId == content.getId()) {
          cr = true;
          break;
        }
      }
    }
    return cr;
  }

  /**
   * Get list of Ids from all content items
   * 
   * @return List of integers representing content ids
   */
  public synchronized ArrayList<Integer> getAllContentIds() {
    // Use a hash set to avoid duplicate IDs
    HashSet<Integer> set = new HashSet<Integer>();
    ArrayList<Integer> cr = new ArrayList<Integer>();
    for (FavoriteGroup group : groups) {
      ArrayList<FavoriteContent> contents = group.getContents();
      for (FavoriteContent content : contents) {
        set.add(content.getId());
      }
    }
    cr.addAll(set);
    return cr;
  }
}
