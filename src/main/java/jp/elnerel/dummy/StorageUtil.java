/*
 * Measures storage with StatFs and file listings and turns the byte counts into a progress bar
 * state or a readable size string. The internal methods read the data directory, while the
 * path-taking methods read any mount point, such as one returned by PathUtil. isStorageMounted
 * reuses getStorageFreeSize and treats a positive free size as mounted. setStorageProgress reads a
 * StorageInfo and draws this app's share on top of the other used space.
 */
package jp.elnerel.dummy;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class StorageUtil {

	public static final String TAG = "CommonUtil";

	/**
	 * 引数に応じたProgressBarの状態を設定する。
	 * 
	 * @param progressBar
	 * @param result
	 */
	public static void setStorageProgress(ProgressBar progressBar,
			StorageInfo result) {
		// Sizes are scaled to KiB so they fit ProgressBar's int range; for example, a 16 GiB total
		// becomes 16,777,216.
		int total = (int) (result.getTotalSize() / 1024);
		int free = (int) (result.getFreeSize() / 1024);
		int thisAppUsed = (int) (result.getThisAppUseSize() / 1024);

		progressBar.setMax(total);
		// Primary progress is used space without this app, and secondary progress adds the app's
		// share. With total 1000, free 400 and app 100, primary is 500 and secondary is 600. When
		// the app uses nothing, both equal total minus free.
		progressBar.setProgress(total - free - thisAppUsed);
		progressBar.setSecondaryProgress(total - free - thisAppUsed);
		if (thisAppUsed != 0) {
			progressBar.setSecondaryProgress(total - free);
		}
		Log.d(TAG, (total - free - thisAppUsed) + "(" + thisAppUsed + ")/"
				+ total);
	}

	/**
	 * 内部メモリ総容量を取得する。(/dataの容量のみを取得)
	 * 
	 * @return
	 */
	public static long getInternalMemoryTotalSize() {
		long totalSize = 0L;
		// Measures only the filesystem holding the data directory, and returns 0 if that directory
		// is missing.
		File dir = Environment.getDataDirectory();
		if (dir != null && dir.exists()) {
			StatFs fs = new StatFs(dir.getPath());
			long blockSize = fs.getBlockSize();
			long blockCount = fs.getBlockCount();
			// Both block values are longs before multiplying, so the product is computed in long.
			totalSize = blockSize * blockCount;
		}
		return totalSize;
	}

	/**
	 * このアプリで使用しているメモリ容量の合計を取得する。
	 * 
	 * @param context
	 * @return
	 */
	public static long getInternalMemoryThisAppSize(Context context) {
		long totalSize = 0L;
		FileInputStream fio;
		// Counts only the top-level names in the app's private files directory, each by the byte
		// count its stream reports as available. A file that fails to open is logged and skipped.
		String[] list = context.fileList();

		for (String name : list) {
			try {
				fio = context.openFileInput(name);
				totalSize = totalSize + fio.available();
				fio.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return totalSize;
	}

	/**
	 * 内部メモリの残り容量を取得する。
	 * 
	 * @return
	 */
	public static long getInternalMemoryFreeSize() {
		long availableSize = 0L;
		// 内部ifsPathを生成
		File dataPath = Environment.getDataDirectory();
		// Available blocks are those usable by applications, which can be fewer than the total
		// blocks minus the used ones.
		if (dataPath != null) {
			// インスタンス生成
			StatFs fs = new StatFs(dataPath.getPath());
			// ブロックサイズ取得
			long blockSize = fs.getBlockSize();
			// getAvailableBlocksで利用可能ブロック数を確認
			long availableBlocks = fs.getAvailableBlocks();
			// 出力
			availableSize = availableBlocks * blockSize;
			}
		return availableSize;
	}
	/**
	 * ストレージの総容量を取得する。
	 * 
	 * @return
	 */
	public static long getStorageTotalSize(String path) {
		long totalSize = 0L;
		// A path that does not exist gives 0 without calling StatFs.
		File dir = new File(path);
		if (dir != null && dir.exists()) {
			StatFs fs = new StatFs(dir.getPath());
			long blockSize = fs.getBlockSize();
			long blockCount = fs.getBlockCount();
			totalSize = blockSize * blockCount;
		}
		return totalSize;
	}

	/**
	 * ストレージ残り容量を取得する。
	 * 
	 * @return
	 */
	public static long getStorageFreeSize(String path) {
		long availableSize = 0L;
		// ifsPathを生成
		File storagePath = new File(path);
		// The path goes to StatFs without an existence check; isStorageMounted makes that check
		// before calling here.
		if (storagePath != null) {
			// インスタンス生成
			StatFs fs = new StatFs(storagePath.getPath());
			// ブロックサイズ取得
			long blockSize = fs.getBlockSize();
			// getAvailableBlocksで利用可能ブロック数を確認
			long availableBlocks = fs.getAvailableBlocks();
			// 出力
			availableSize = availableBlocks * blockSize;
			}
		return availableSize;
	}

	public static long getStorageThisAppSize(Context context, String path) {
		Log.d(TAG, "getStorageThisAppSize: " + path);
		long totalSize = 0L;
		// Sums the lengths of the directory's direct children only, without descending. A null or
		// non-directory path gives 0.
		if (path != null) {
			File dataDir = new File(path);
			if (dataDir.isDirectory() == true) {
				File[] files = dataDir.listFiles();
				for (File file : files) {
					try {
						totalSize += file.length();
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
					}
				}
			}
		}
		return totalSize;
	}

	/**
	 * 外部ストレージがstorageInfoかマウントされている場合はtrueを返す。
	 * 
	 * @return
	 */
	public static boolean isStorageMounted(String path) {
		boolean ret = false;
		// StatFs throws on a path that does not exist, so such a path reads as unmounted.
		if (path != null && !path.isEmpty() && new File(path).exists()) {
			long size = getStorageFreeSize(path);
			// Zero free bytes reads as unmounted, so a completely full volume also returns false.
			if (size > 0L) {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Chooses the unit by 1024-based thresholds and returns an empty string when the context is
	 * null.
	 */
	public static String convertSizeToString(Context aContext, long aDataSize) {
		String retStr = "";
		
		if (aContext != null) {
			double mDataSize = 0;
			String mUnit = "";
			DecimalFormat mFormat = (DecimalFormat)DecimalFormat.getInstance();
			
			// Zero and negative sizes both show 0 KB, and any size from 1 to 1023 bytes shows 1
			// KB.
			if (aDataSize <= 0) {
				retStr = "0" + aContext.getString(R.string.unit_kb);
			}
			else if (aDataSize < 1024) {
				// 最小単位1KB
				retStr = "1" + aContext.getString(R.string.unit_kb);
			}
			else if (aDataSize < 1024 * 1024) {
				// 1MB未満の場合はKB単位
				mDataSize = aDataSize / 1024d;
				mUnit = aContext.getString(R.string.unit_kb);
				mFormat.setMinimumFractionDigits(0);
				mFormat.setMaximumFractionDigits(0);
				retStr = mFormat.format(mDataSize) + mUnit;
			}
			else if (aDataSize < 1024 * 1024 * 1024) {
				// 1GB未満の場合はMB単位
				mDataSize = aDataSize / (1024d * 1024d);
				mUnit = aContext.getString(R.string.unit_mb);
				mFormat.setMinimumFractionDigits(0);
				mFormat.setMaximumFractionDigits(0);
				retStr = mFormat.format(mDataSize) + mUnit;
			}
			else {
				// GB単位
				mDataSize = aDataSize / (1024d * 1024d * 1024d);
				mUnit = aContext.getString(R.string.unit_gb);
				// Only GB values keep two decimals: 3,221,225,472 bytes gives "3.00" plus the GB
				// unit, while 5,242,880 bytes gives "5" plus the MB unit.
				mFormat.setMinimumFractionDigits(2);
				mFormat.setMaximumFractionDigits(2);
				retStr = mFormat.format(mDataSize) + mUnit;
			}
		}
		
		return retStr;
	}
}
