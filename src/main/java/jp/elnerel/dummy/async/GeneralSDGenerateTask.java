package jp.elnerel.dummy.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

import jp.elnerel.dummy.R;
import jp.elnerel.dummy.ui.GeneralProcessFragment;

/**
 * Writes files of at most 1 MiB into dataDirPath, with names taken from a running counter, until
 * params[0] bytes are covered.
 */
public class GeneralSDGenerateTask extends AsyncTask<Long, Long, Void> implements DialogInterface.OnCancelListener {
    // ログ用のTAG
    private static final String TAG = "GenerateSDTask";

    // 1ファイルあたりのByte数, 1MByte
    private static final long fileSize = 1024 * 1024;

    private Fragment fragment;
    protected Context context;
    private String dataDirPath;
    private ProgressDialog progressDialog;
    private byte[] data;
    private int fileCount;

    
    public GeneralSDGenerateTask(Fragment fragment, String dataDirPath) {
    	this.fragment = fragment;
    	this.context = fragment.getActivity();
    	this.dataDirPath = dataDirPath;
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    	// ファイル数取得、fileSizeを読み込んだbyte[]を組み込む。
        // Numbering continues from the entries already in dataDirPath, none while it is missing.
        String[] existing = new File(dataDirPath).list();
        this.fileCount = (existing == null) ? 0 : existing.length;
        // This single 1,048,576-byte buffer (1024 * 1024) is filled with 7 once and reused for
        // every full-size file.
        this.data = new byte[(int) fileSize];
        Arrays.fill(data, (byte) 7);

        // プログレスバーを表示
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(android.R.drawable.ic_dialog_info);
        progressDialog.setTitle(context.getString(R.string.progressdialog_title));
        progressDialog.setMessage(context.getString(R.string.progressdialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The back key cannot dismiss the dialog, so the Cancel button is the only way to stop the
        // task.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(this);
        progressDialog.setButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(true);
			}
		});
        progressDialog.show();
    }
    
    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(Long ...params) {
    	// 引数が正しい場合のみファイルを作成する
        if (params != null && params.length == 1 && params[0] != null) {
            final long targetSize = params[0];
            // This is rounded up, so a remainder under 1 MiB is written as a last, shorter file.
            // For example, 2,621,440 bytes gives 3 files, two of 1 MiB and one of 524,288 bytes,
            // and a target of 0 writes nothing.
            final int fileNum        = (int) ((targetSize + fileSize - 1) / fileSize); // 作るファイル数
            long currentSize = 0;                                          // 作成サイズ累計
            long thisFileSize;                                             // 作成ファイルサイズ
            progressDialog.setMax(fileNum);
            for (int i = 0; i < fileNum; i++) {
                // Each file is a full 1 MiB except the last, which gets the remainder.
                thisFileSize = ((targetSize - currentSize) >= fileSize
                              ? fileSize : (targetSize - currentSize) % fileSize);
                              
                // The bar counts the file about to be written, reaching fileNum on the last pass.
                progressDialog.setProgress(i);
                progressDialog.setProgress(i + 1);
                
                try {
                    generateFile(thisFileSize);
                    currentSize += thisFileSize;

                    // A failed write is logged and skipped without adding to currentSize.
                    // Cancellation is checked only after a successful write.
                    if (isCancelled()) {
                        Log.d(TAG, "Cancelled!");
                        break;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "doInBackground error" + e.getMessage());
                }
            }
        }
    	
    	// 呼び出し元Fragmentのストレージ情報を更新する。
    	if (fragment instanceof GeneralProcessFragment) {
    		((GeneralProcessFragment)fragment).updateStorageInfo();
    	}
    	
        return null;
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result) {
        // The dialog of an activity that is gone (after a rotation, say) can't be dismissed.
        if (fragment.isAdded()) {
            progressDialog.dismiss();
        }
    }
    
    /*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// With setCancelable(false) this runs only through an explicit dialog cancel, not the back
		// key.
		cancel(true);
	}

	/**
     * 指定されたByteの容量の1ファイルを生成する。
     * @param targetFileSize byte数
     * @throws IOException
     */
    private void generateFile(long targetFileSize) throws IOException {
        DecimalFormat df = new DecimalFormat("00000000000");
        // The counter is formatted before it is incremented and padded to 11 digits. A count of 3
        // gives "00000000003.dat", so the names sort in creation order. Names that are taken are
        // skipped.
        String fileName;
        do {
            fileName = df.format(fileCount++) + ".dat";
        } while (new File(dataDirPath, fileName).exists());
        File dir = new File(dataDirPath);
        // A plain file sitting at dataDirPath is removed so that mkdirs can create the directory
        // there.
        if (dir.exists() && dir.isFile()) {
        	dir.delete();
        }
        if (!dir.exists()) {
        	dir.mkdirs();
        }
        File file = new File(dir.getAbsolutePath() + "/" + fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // Full-size files reuse the shared buffer. Any other size gets a fresh buffer of exactly
        // that length.
        try {
            if (targetFileSize == data.length) {
                fileOutputStream.write(data);
            } else {
                byte[] myData = new byte[(int) targetFileSize];
                Arrays.fill(myData, (byte) 7);
                fileOutputStream.write(myData);
            }
            Log.d(TAG, "generated(" + file.getAbsolutePath() + ") " + file.length());
        } finally {
            fileOutputStream.close();
        }
    }

}
