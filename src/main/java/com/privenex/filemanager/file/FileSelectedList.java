package com.privenex.filemanager.file;

import java.util.ArrayList;

/**
 * The items selected in a file list (for delete, copy or move).
 */
public class FileSelectedList extends ArrayList<FileListItem> {

	private static final long serialVersionUID = 1L;
}
