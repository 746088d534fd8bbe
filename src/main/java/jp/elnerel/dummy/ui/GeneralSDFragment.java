/*
 * Implements the storage page for a path-based SD volume, where dummy data is written to and
 * deleted from a data folder under the given path. onActivityCreated runs the base setup first,
 * then resolves the path and the data folder, lets the subclass fill the header, and wires the
 * three buttons. Each button shows an error alert when storageInfo is null; otherwise it starts a
 * generate or delete task on the data folder and calls onResume to reload the figures.
 * getStorageInfo reads free, total and this app's sizes for the path and turns any failure into
 * null, which both the handler and the buttons treat as unreadable storage.
 */
package jp.elnerel.dummy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.elnerel.dummy.CommonUtil;
import jp.elnerel.dummy.R;
import jp.elnerel.dummy.StorageInfo;
import jp.elnerel.dummy.StorageUtil;
import jp.elnerel.dummy.async.GeneralSDDeleteTask;
import jp.elnerel.dummy.async.GeneralSDGenerateTask;

/**
 * Base for SD card screens. The storage path comes from the fragment arguments, and dummy data
 * lives under <path>/Android/data/jp.elnerel.dummy/.
 */
public abstract class GeneralSDFragment extends GeneralProcessFragment {

    /**
     * Set from the arguments in onActivityCreated; subclasses show it in the header and
     * getStorageInfo reads it on the worker thread.
     */
    protected String path;
    /**
     * Derived from path by getDirPath; null when path is null or empty, and passed to every
     * generate and delete task and to the app size read.
     */
    protected String dataDirPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * パスを取得してダミーデータ基準パスを作成
     * 各Fragment毎に、領域表示情報と、パスを設定
     * 各ボタンにリスナーを設定
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resolved before setStorageLayout, which shows path in the header; the first load also
        // reads path and begins in onResume, which the lifecycle runs after this method.
        path = getStoragePath();
        dataDirPath = getDirPath(path);

        setStorageLayout();

        // =================================
        // Genarate

        Button buttonSpec = (Button) getView().findViewById(R.id.button_GenerateSpec);
        buttonSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 領域情報を取得できていなかった場合にはダミーデータ生成を行わない
                if (storageInfo == null){

                    //アラートダイアログ
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage("Can't read storage info\n" + path);
                    alertDialogBuilder.setCancelable(true);
                    // The OK listener is empty; the dialog closes by itself when the button is
                    // pressed.
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                        }
                    });
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else {

                    // An empty or non-numeric entry makes Long.valueOf throw, and the request
                    // falls back to all free space.
                    String editValue = editTextDummySize.getText().toString();
                    long specSize = 0;
                    try {
                        specSize = Long.valueOf(editValue);
                    }catch (Exception e){
                        specSize = storageInfo.getFreeSize();
                    }

                    // 可用ストレージ容量がある場合にのみダミーデータ生成処理
                    if ( storageInfo.getFreeSize() >0 ){
                        // The request is capped at the free size: with 1000 free, typing 1500
                        // writes 1000 and typing 300 writes 300.
                        if (specSize >= storageInfo.getFreeSize()) {
                            GeneralSDGenerateTask generalSDGenerateTask = new GeneralSDGenerateTask(GeneralSDFragment.this,dataDirPath);
                            generalSDGenerateTask.execute(storageInfo.getFreeSize());
                        } else {
                            GeneralSDGenerateTask generalSDGenerateTask = new GeneralSDGenerateTask(GeneralSDFragment.this,dataDirPath);
                            generalSDGenerateTask.execute(specSize);
                        }
                    }else {
                        Toast.makeText(activity, activity.getString(R.string.toast_dummydata_full), Toast.LENGTH_SHORT).show();
                    }

                    // Fragment画面を更新する
                    onResume();
                }
            }
        });

        // =================================
        // Genarate Full

        Button buttonfull = (Button) getView().findViewById(R.id.button_GenerateFull);
        // Writes the whole reported free size and ignores the size field.
        buttonfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 領域情報を取得できていなかった場合にはダミーデータ生成を行わない
                if (storageInfo == null){
                    //アラートダイアログ
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage("Can't read storage info\n" + path);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                        }
                    });
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else {// 可用ストレージ容量がある場合にのみダミーデータ生成処理
                    if ( storageInfo.getFreeSize() >0 ){
                        GeneralSDGenerateTask generalSDGenerateTask = new GeneralSDGenerateTask(GeneralSDFragment.this, dataDirPath);
                        generalSDGenerateTask.execute(storageInfo.getFreeSize());
                    }else {
                        Toast.makeText(activity, activity.getString(R.string.toast_dummydata_full), Toast.LENGTH_SHORT).show();
                    }
                    // Fragment画面を更新する
                    onResume();
                }
            }
        });

        // =================================
        // Delete

        Button buttonDelete = (Button) getView().findViewById(R.id.button_Delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 領域情報を取得できていなかった場合にはダミーデータ削除を行わない
                if (storageInfo == null){
                    //アラートダイアログ
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage("Can't read storage info\n" + path);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                        }
                    });
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else {// ダミーデータがある場合にのみダミーデータ削除処理
                    // Deletion starts only when this app's measured size under the data folder is
                    // above zero; otherwise a not-found toast is shown.
                    if ( storageInfo.getThisAppUseSize() >0 ){
                        GeneralSDDeleteTask generalSDDeleteTask = new GeneralSDDeleteTask(GeneralSDFragment.this, dataDirPath);
                        generalSDDeleteTask.execute();
                    }else {
                        Toast.makeText(activity, activity.getString(R.string.toast_dummydata_notfound), Toast.LENGTH_SHORT).show();
                    }
                    // Fragment画面を更新する
                    onResume();
                }
            }
        });
    }

    /**
     * 領域表示情報を設定する、抽象メソッド
     */
    abstract protected void setStorageLayout();

    /**
     * パスを取得する
     */
    protected String getStoragePath(){
        // Reads the argument stored under the key held in the extras_path string resource, so
        // whoever creates the fragment must put the path under that same key.
        return getArguments().getString(getString(R.string.extras_path));
    }

    /**
     * ストレージ情報を取得する
     */
    @Override
    protected StorageInfo getStorageInfo() {
        // The zeros are only starting values; a StorageInfo is built only if all three reads
        // succeed.
        long freeSize = 0;
        long totalSize = 0;
        long thisAppSize = 0;

        StorageInfo storageInfo = null;

        // An exception from any of the three StorageUtil reads leaves storageInfo null, which the
        // handler skips and the buttons report with an alert.
        try {
            freeSize = StorageUtil.getStorageFreeSize(path);
            totalSize = StorageUtil.getStorageTotalSize(path);
            thisAppSize = StorageUtil.getStorageThisAppSize(activity,dataDirPath);

            storageInfo = new StorageInfo(totalSize, freeSize, thisAppSize);
        }catch (Exception e){
            // 必要な処理はfragmentのrun()とonActivityCreatedの中で行っている
        }
        return storageInfo;
    }

    /**
     * ファイル書き込み基準パス作成
     * "Android/data/パッケージ名"に保存するようにする
     */
    public String getDirPath(String path) {
        // A null or empty path gives null. Otherwise a trailing slash is ensured, so "/mnt/sdcard"
        // and "/mnt/sdcard/" both give "/mnt/sdcard/Android/data/jp.elnerel.dummy/".
        String dirPath = path;
        if (dirPath != null) {
            if (dirPath.isEmpty()) {
                dirPath = null;
            } else {
                StringBuilder dir = new StringBuilder(path);
                // The branch above rules out an empty string, so length minus one is a valid
                // index.
                if (dir.charAt(dir.length() - 1) != '/') {
                    dir.append('/');
                }

                dir.append("Android/data/");
                dir.append(CommonUtil.PACKAGE_NAME);
                dir.append('/');

                dirPath = dir.toString();
            }
        }
        return dirPath;
    }

}
