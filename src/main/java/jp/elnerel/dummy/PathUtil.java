/*
 * Finds root paths for built-in and removable storage, first from environment variables and then
 * from the platform's primary storage directory. getExternalPath tries its sources in a fixed
 * order, and in its last branch it calls getInternalPath to confirm that non-removable storage
 * also exists. Both methods return null when nothing matches. getExternalPath always ends a found
 * path with a slash, but getInternalPath adds one only to the primary-directory path.
 */
package jp.elnerel.dummy;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

@SuppressLint("NewApi")
public class PathUtil {

	/**
	 * These are the environment variable names read below; EXT_ENV1 is read only in the last
	 * branch of getExternalPath.
	 */
	public static final String EXT_ENV1 = "EXTERNAL_STORAGE";
	public static final String EXT_ENV2 = "EXTERNAL_STORAGE2";
	public static final String EXT_ENV3 = "SECONDARY_STORAGE";
	public static final String EXT_ENV4 = "EXTERNAL_SD_STORAGE";
	public static final String EXT_ENV5 = "EXTERNAL_ADD_STORAGE";
	public static final String INT_ENV = "INTERNAL_STORAGE";
	public static final String PATH_EXT0 = "/mnt/sdcard/external_sd";
	public static final String PATH_EXT1 = "/mnt/extStorages/SdCard";
	/**
	 * Compared with the first entry of a colon-separated SECONDARY_STORAGE value to decide which
	 * entry is returned.
	 */
	public static final String PATH_EXT2 = "/mnt/extSdCard";

	/**
	 * 内部ストレージのパスを取得する。
	 * 
	 * @return
	 */
	public static String getInternalPath() {
			String path = null; 
		try {
			// 環境変数から取得
			if (System.getenv(INT_ENV) != null) {
				// The variable's value is returned unchanged, without the trailing slash that the
				// primary-directory path gets.
				return System.getenv(INT_ENV);
			}
				File externalStorage = Environment.getExternalStorageDirectory();
				// The primary directory counts as internal only when it is not removable. If
				// isExternalStorageRemovable is missing on the platform, the NoSuchMethodError is
				// caught and path stays null.
				if (externalStorage != null && externalStorage.exists() && !Environment.isExternalStorageRemovable()) {
					StringBuffer sb = new StringBuffer(externalStorage.getPath());
					if (!sb.toString().endsWith("/")) {
						sb.append("/");
					}
					path = sb.toString();
				}
		    }
		   catch(NoSuchMethodError exception){
		        // handle exceptional case
		    	exception.printStackTrace();
		    }
			return path;
	}

	/**
	 * 外部ストレージ（SDカード）のパスを取得する。 取得できなかった時はnullを返す。
	 * 
	 * @return
	 */
	public static String getExternalPath() {
		String path = null;
		File externalStorage = Environment.getExternalStorageDirectory();

		// 環境変数から取得
		if (System.getenv(EXT_ENV2) != null) {
			// EXTERNAL_STORAGE2 wins over every other source, and its value is used as-is.
			path = System.getenv(EXT_ENV2);
		} else if (System.getenv(EXT_ENV3) != null) {
			if (System.getenv(EXT_ENV3).contains(":")) {
				// For "/mnt/extSdCard:/mnt/usb" the first entry matches PATH_EXT2 and is taken;
				// for "/storage/a:/storage/b" the second entry, "/storage/b", is taken.
				if(PATH_EXT2.equals((System.getenv(EXT_ENV3).split(":")[0]))) {
					path = System.getenv(EXT_ENV3).split(":")[0];
				}else{
					path = System.getenv(EXT_ENV3).split(":")[1];
				}
			} else {
				path = System.getenv(EXT_ENV3);
			}
		} else if (System.getenv(EXT_ENV4) != null) {
			path = System.getenv(EXT_ENV4);
		} else if (System.getenv(EXT_ENV5) != null) {
			path = System.getenv(EXT_ENV5);
		// externalStorageがnullでないかつ、isExternalStorageRemoval()がtrueのとき(つまりSDスロットがある機種の場合)外部ストレージのパスを返す。
		} else if (externalStorage != null && externalStorage.exists()) {
			// Reached only when none of the four card variables is set. The primary directory is
			// used if it is removable, and it is also used when the removable check is missing
			// from the platform.
			try {
				if (Environment.isExternalStorageRemovable()) {
					path = externalStorage.getPath();
				}
			}
			catch(NoSuchMethodError exception){
		        // handle exceptional case
		    	exception.printStackTrace();
		    	path = externalStorage.getPath();
			}
		// System.getenv(EXT_ENV1)から文字列が取れるかつgetInternalPath()からも文字列が取れる。 つまりこの端末に取り外し可能なストレージと取り外し不可なストレージが存在する。
		} else if (System.getenv(EXT_ENV1) != null && getInternalPath() != null) {
			path = System.getenv(EXT_ENV1);
		}

		// Normalises the result to end with a slash, so "/mnt/extSdCard" becomes
		// "/mnt/extSdCard/"; a null result is returned as null.
		if (path != null) {
			StringBuffer sb = new StringBuffer(path);
			if (!sb.toString().endsWith("/")) {
				sb.append("/");
			}
			path = sb.toString();
		} 
		return path;
	}

}
