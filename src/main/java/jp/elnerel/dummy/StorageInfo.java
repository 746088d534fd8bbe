/*
 * Holds one storage area's total, free and this-app sizes in bytes, fixed at construction, and
 * derives used space as total minus free.
 */
package jp.elnerel.dummy;

public class StorageInfo {

	private long totalSize = 0L;
	private long freeSize = 0L;
	private long thisAppUseSize = 0L;

	public StorageInfo(long inTotalSize, long inFreeSize, long inThisAppUseSize) {
		super();
		this.totalSize = inTotalSize;
		this.freeSize = inFreeSize;
		this.thisAppUseSize = inThisAppUseSize;
	}

	public long getTotalSize() {
		return totalSize;
	}
	public long getFreeSize() {
		return freeSize;
	}
	/**
	 * This app's share is not subtracted here, so it stays inside the used figure.
	 */
	public long getUsedSize() {
		return totalSize - freeSize;
	}
	public long getThisAppUseSize() {
		return thisAppUseSize;
	}
}
