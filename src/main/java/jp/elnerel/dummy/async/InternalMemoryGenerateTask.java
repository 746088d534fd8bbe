package jp.elnerel.dummy.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

import jp.elnerel.dummy.R;
import jp.elnerel.dummy.ui.GeneralProcessFragment;

/**
 * Fills the app's private files directory with files of at most 1 MiB until params[0] bytes are
 * covered.
 */
public class InternalMemoryGenerateTask extends AsyncTask<Long, Long, Void> implements DialogInterface.OnCancelListener {
    // ログ用のTAG
    private static final String TAG = "GenerateInternalMemory";

    // 1ファイルあたりのByte数, 1MByte
    private static final long fileSize = 1024 * 1024;

    private Fragment fragment;
    protected Context context;
    private ProgressDialog progressDialog;
    private byte[] data;
    private int fileCount;

    
    public InternalMemoryGenerateTask(Fragment fragment) {
    	this.fragment = fragment;
    	this.context = fragment.getActivity();
    }

    /*
     * (非 Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    	// ファイル数取得、fileSizeを読み込んだbyte[]を組み込む。
        this.fileCount = context.fileList().length;
        // One 1,048,576-byte buffer filled with 7 is shared by every full-size file.
        this.data = new byte[(int) fileSize];
        Arrays.fill(data, (byte) 7);

        // プログレスバーを表示
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(android.R.drawable.ic_dialog_info);
        progressDialog.setTitle(context.getString(R.string.progressdialog_title));
        progressDialog.setMessage(context.getString(R.string.progressdialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The back key cannot dismiss the dialog; only the Cancel button stops the task.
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
            // Rounded up, so a remainder under 1 MiB gets a last, shorter file. For example,
            // 3,500,000 bytes gives 4 files, 3 of 1 MiB and one of 354,272 bytes, and a target of
            // 0 writes nothing.
            final int fileNum        = (int) ((targetSize + fileSize - 1) / fileSize); // 作るファイル数
            long currentSize = 0;                                          // 作成サイズ累計
            long thisFileSize;                                             // 作成ファイルサイズ
            progressDialog.setMax(fileNum);
            for (int i = 0; i < fileNum; i++) {
                // Every file is a full 1 MiB but the last, which takes what remains.
                thisFileSize = ((targetSize - currentSize) >= fileSize
                              ? fileSize : (targetSize - currentSize) % fileSize);
                              
                progressDialog.setProgress(i);
                progressDialog.setProgress(i + 1);
                
                try {
                    generateFile(thisFileSize);
                    currentSize += thisFileSize;

                    // A failing write is logged and the loop goes on, with currentSize unchanged.
                    // Cancellation is only checked after a successful write.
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
		// Reached only through an explicit dialog cancel, because setCancelable(false) blocks the
		// back key.
		cancel(true);
	}


    /**
     * 指定されたByteの容量の1ファイルを生成する。
     * @param targetFileSize byte数
     * @throws IOException
     */
    private void generateFile(long targetFileSize) throws IOException {
        DecimalFormat df = new DecimalFormat("00000000000");
        // Numbering continues from the number of files that existed in onPreExecute, skipping names
        // that are taken. With 3 existing files, the first new name is "00000000003.dat".
        String fileName;
        do {
            fileName = df.format(fileCount++) + ".dat";
        } while (context.getFileStreamPath(fileName).exists());
        FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            if (targetFileSize == data.length) {
                Log.d(TAG, "generated(" + fileName + ") " + data.length);
                fileOutputStream.write(data);
            } else {
                byte[] myData = new byte[(int) targetFileSize];
                Arrays.fill(myData, (byte) 7);
                fileOutputStream.write(myData);
                Log.d(TAG, "generated(" + fileName + ") " + myData.length);
            }
        } finally {
            fileOutputStream.close();
        }
    }

}
