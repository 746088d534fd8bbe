/*
 * Provides the shared logic for a storage info page: it inflates the storage layout, builds a
 * progress dialog and a failure alert, and reloads storage figures each time the fragment resumes.
 * Each reload starts a new thread on this fragment's run, which posts a start message, calls the
 * subclass's getStorageInfo, stores the result in the shared storageInfo field and posts an end
 * message. The handler turns those messages into showing the spinner, filling the labels and
 * progress bar, and showing the alert when the total size is zero. The dialogs are built in
 * onActivityCreated, which the lifecycle runs before onResume starts the first load.
 */
package jp.elnerel.dummy.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import jp.elnerel.dummy.R;
import jp.elnerel.dummy.StorageInfo;
import jp.elnerel.dummy.StorageUtil;

public abstract class GeneralProcessFragment extends Fragment implements Runnable {

    /**
     * Values carried in Message.arg1 from run to the handler; 1 opens the progress dialog, 2 shows
     * the loaded figures and closes it.
     */
    public static final int PROCESS_START = 1;
    public static final int PROCESS_END = 2;

    protected FragmentActivity activity;
    protected EditText editTextDummySize;
    protected RadioButton selectedRadioButtonUnit;

    /**
     * Last result of getStorageInfo, written by the worker thread in run and read by the handler
     * and by subclass button listeners; null before a load has stored a result, or after a load
     * that returned null.
     */
    protected StorageInfo storageInfo;
    protected LinearLayout linearLayoutStorage;
    protected ImageView imageViewStorage;
    protected TextView textViewStorageName;
    protected TextView textViewStoragePath;
    protected TextView textViewStorageUsed;
    protected TextView textViewStorageTotal;
    protected ProgressBar progressBarStorage;
    protected TextView textViewStorageThisAppUsed;

    /**
     * Created in onActivityCreated, shown by the handler on the start message and dismissed on the
     * end message.
     */
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    /**
     * UIスレッドへのメッセージ用ハンドラ
     */
    protected Handler handler = new Handler() {
        private String TAG = "GeneralProcessFragment";

        @Override
        public void handleMessage(Message msg) {
            // A load that ends after the fragment has left its activity touches no dialog of it.
            if (!isAdded()) {
                return;
            }
            if (msg.arg1 == PROCESS_START) {
                progressDialog.show();
            } else if (msg.arg1 == PROCESS_END) {
                // A null result leaves the labels as they were; the spinner is still closed below.
                if (storageInfo!=null){
                    setStorageData(storageInfo);
                    // A total of zero is treated as storage that could not be read, so the figures
                    // are logged and the alert is offered.
                    if (storageInfo.getTotalSize() ==0){
                        Log.d(TAG,"free: ("+ storageInfo.getFreeSize() +") app: ("+storageInfo.getThisAppUseSize()+") total:("+ storageInfo.getTotalSize());
                        showAlertDialog();
                    }
                }
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.storage, container, false);

        editTextDummySize      = (EditText) v.findViewById(R.id.editText_dummySize);

        linearLayoutStorage           = (LinearLayout) v.findViewById(R.id.linearLayoutStorage);
        textViewStorageName           = (TextView) v.findViewById(R.id.tv_storage_name);
        textViewStoragePath           = (TextView) v.findViewById(R.id.tv_storage_path);
        textViewStorageUsed    = (TextView) v.findViewById(R.id.tv_storage_free);
        textViewStorageTotal          = (TextView) v.findViewById(R.id.tv_storage_total);
        textViewStorageThisAppUsed    = (TextView) v.findViewById(R.id.tv_storage_thisapp);
        imageViewStorage              = (ImageView) v.findViewById(R.id.imageViewStorage);
        progressBarStorage            = (ProgressBar) v.findViewById(R.id.progressBar);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for dialog builders and size formatting in this class and its subclasses.
        activity = getActivity();

        try {

            // プログレスダイアログ
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(getString(R.string.progressdialog_title));
            progressDialog.setMessage(getString(R.string.progressdialog_message_analysis));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // アラートダイアログ
            alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle(getString(R.string.alertdialog_title));
            alertDialog.setMessage(getString(R.string.alertdialog_message));

            alertDialog.setCancelable(true);
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            // The OK button only closes the alert; the same instance is shown again by each later
            // showAlertDialog call.
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // テキストフィールド初期化
            if (storageInfo != null){
                String appUsedSize = String.valueOf(storageInfo.getThisAppUseSize());
                editTextDummySize.setText(appUsedSize);
            }

        }catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();

            //アラートダイアログ
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("Error");
            alertDialogBuilder.setMessage("Can't read storage info");
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * フラグメント表示時に実行
     * 領域表示情報を更新するためrunを実行、プログレスダイアログ表示
     */
    @Override
    public void onResume() {

        super.onResume();

        // Each resume starts another load thread, including the direct onResume calls made by
        // subclass button listeners.
        updateStorageInfo();
    }

    /**
     * 領域表示情報を更新するための処理
     */
    public void updateStorageInfo() {
        // 表示内容を更新する
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * 領域表示エリアに値を設定する
     */
    protected void setStorageData(StorageInfo result) {
        // Runs on the handler's thread after a load; StorageUtil turns each size into display text
        // with the activity as context.
        textViewStorageUsed.setText(StorageUtil.convertSizeToString(activity,result.getUsedSize()));
        textViewStorageTotal.setText(StorageUtil.convertSizeToString(activity,result.getTotalSize()));
        textViewStorageThisAppUsed.setText(StorageUtil.convertSizeToString(activity,result.getThisAppUseSize()));

        // プログレスバー更新
        StorageUtil.setStorageProgress(progressBarStorage, result);
    }

    /**
     * アラートダイアログ表示
     * 領域サイズが取得できなかった場合のメッセージを表示する
     */
    public void showAlertDialog(){
        // Checks again so the alert appears only for a loaded result with a total of zero, even
        // when this is called from outside the handler.
        if (storageInfo != null){
            if (storageInfo.getTotalSize() == 0){
                alertDialog.show();
            }
        }
    }

    @Override
    public void run() {
        // The start message is posted before the load so the spinner opens while getStorageInfo
        // runs on this worker thread.
        handler.sendMessage(createStartMessage());
        // The result is stored before the end message is posted, so the handler reads this load's
        // result when it handles that message.
        storageInfo = getStorageInfo();
        handler.sendMessage(createEndMessage());
    }

    /**
     * 処理開始メッセージ作成
     */
    private Message createStartMessage() {
        Message startMessage = new Message();
        startMessage.arg1 = PROCESS_START;
        return startMessage;
    }

    /**
     * 処理終了メッセージ作成
     */
    private Message createEndMessage() {
        Message endMessage = new Message();
        endMessage.arg1 = PROCESS_END;
        return endMessage;
    }

    /**
     * ストレージ情報を取得する
     */
    protected abstract StorageInfo getStorageInfo();

}
