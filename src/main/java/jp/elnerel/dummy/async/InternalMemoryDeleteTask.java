/*
 * Deletes every file in the app's private file area on a worker thread while a cancellable spinner
 * dialog is shown, then starts an InternalMemoryGenerateTask. doInBackground deletes, then
 * dismisses the dialog and asks the fragment to refresh its storage info. onPostExecute chains the
 * generate task. A cancelled task gets onCancelled instead, so nothing is chained after a cancel.
 */
package jp.elnerel.dummy.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import jp.elnerel.dummy.R;
import jp.elnerel.dummy.ui.GeneralProcessFragment;

public class InternalMemoryDeleteTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
	// ログ用のTAG
	private static final String TAG = "InternalMemoryDeleteTask";

	
	private Fragment fragment;
	private Context context;
	private ProgressDialog progressDialog;
	
	public InternalMemoryDeleteTask(Fragment fragment) {
		this.fragment = fragment;
		// The fragment must be attached when the task is built, because this context is used for
		// the dialog and for every file call.
		this.context = fragment.getActivity();
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context.getString(R.string.progressdialog_title));
		progressDialog.setMessage(context.getString(R.string.progressdialog_message_delete));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		// The back key reaches onCancel and the button calls cancel(true); both set the flag the
		// delete loop checks.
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
	protected Void doInBackground(Void ...params) {
    	// 削除処理前にファイルリストを取得
        for (String fileName : context.fileList()) {
            // The names come from one fileList snapshot taken before the loop. The flag is read
            // after each delete, so at most one more file goes after a cancel.
            try {
            	context.deleteFile(fileName);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
    		if (isCancelled()) {
    			Log.d(TAG, "Cancelled!");
    			break;
    		}
        }

    	// The dialog of an activity that is gone (after a rotation, say) can't be dismissed.
    	if (fragment.isAdded()) {
    		progressDialog.dismiss();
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
    	// 容量作成用の非同期タスクを起動
    	// A fragment that has left its activity has no activity to start it in.
    	if (fragment.isAdded()) {
    		// With a target of 0, (0 + 1048575) / 1048576 = 0 files are written, so the chained
    		// task only refreshes the storage info.
    		new InternalMemoryGenerateTask(this.fragment).execute(Long.valueOf(0));
    	}
    }
    
    /*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface di) {
		cancel(true);
	}



}
