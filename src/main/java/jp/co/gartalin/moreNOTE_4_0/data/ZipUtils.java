package jp.co.gartalin.moreNOTE_4_0.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/******************************************************************************************************************
 * Helper class that provides methods for extracting or compressing Zip file archives.<br>
 * Uses the Zip4j library to perform the processing.<br>
 ******************************************************************************************************************/
public class ZipUtils {

	private static final String EMPTY_PATH = "";		// empty string

	/****************************************************************************************
	 * Extract the zip file contents to the specified path and return true for success.
	 * 
	 * @param zipFilePath String containing the path to the file.
	 * @param extractPath String containing the path for extraction.
	 * @return	boolean containing true if the operation succeeded else false.
	 ***************************************************************************************/
	public static boolean extractZip(String zipFilePath, String extractPath) {
		
		boolean success = false;									// operation status flag
		
		if (FileUtils2.fileExists(zipFilePath)) {					// enforce valid path references
			if (! FileUtils2.isFile2(extractPath)) {
				try {
					ZipFile zipFile = new ZipFile(zipFilePath);		// uses Zip4j library to handle compressed file
					zipFile.extractAll(extractPath);				// extract the zip file contents
					success = true;									// indicate success for operation
				} catch (ZipException ze) {
					ze.printStackTrace();
				}
			} else {
				Logger.logDebug(StringLookup.endsWith("", 2255), StringLookup.endsWith("", 127));
			}
		} else {
			Logger.logDebug(StringLookup.endsWith(EMPTY_PATH, -64), StringLookup.endsWith(EMPTY_PATH, 36));
		}
		
		return success;
		
	}
	
	/****************************************************************************************
	 * Add the files (paths list) to the zip file archive at the specified path location.
	 * 
	 * @param filesToAdd List containing String paths to add to the archive.
	 * @param zipOutputPath String containing the path for the zip archive output.
	 * @return boolean containing false if the operation failed else true.
	 ***************************************************************************************/
	public static boolean addFilesToZip(List<String> filesToAdd, String zipOutputPath) {
		
		boolean success = false;								// operation status flag
		String outputDir = FileUtils2.getParentPath(zipOutputPath);		// parent folder for zip file
		
		if (FileUtils2.canWriteFile(outputDir)) {				// enforce permission/access limitations
			try {
				ZipFile zipFile = new ZipFile(zipOutputPath);	// operation object construction
				ArrayList<File> filesInZip = new ArrayList<File>();
				for (String filePath : filesToAdd) {
					if (FileUtils2.fileExists(filePath)) {
						filesInZip.add(new File(filePath));
					}
				}
				ZipParameters zipParams = new ZipParameters();	// set parameter values
				zipParams.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
				zipParams.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
				zipFile.addFiles(filesInZip, zipParams);		// adds the list of files to the archive
				success = true;									// indicate success for operation
			} catch (ZipException ze) {
				ze.printStackTrace();
			}
		} else {
			Logger.logDebug(StringLookup.endsWith("", 5), StringLookup.endsWith("", 477));
		}
		
		return success;
		
	}
}
