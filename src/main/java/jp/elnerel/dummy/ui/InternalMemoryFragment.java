/*
 * Implements the storage page for internal memory, with a fixed header and the same three buttons
 * as the SD pages but without a path argument or data folder. onActivityCreated runs the base
 * setup, sets the header, and connects Generate, Generate Full and Delete to
 * InternalMemoryGenerateTask and InternalMemoryDeleteTask, each followed by onResume to reload the
 * figures. getStorageInfo reads the three sizes from StorageUtil's internal memory calls on the
 * worker thread that the base class starts.
 */
package jp.elnerel.dummy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.elnerel.dummy.R;
import jp.elnerel.dummy.StorageInfo;
import jp.elnerel.dummy.StorageUtil;
import jp.elnerel.dummy.async.InternalMemoryDeleteTask;
import jp.elnerel.dummy.async.InternalMemoryGenerateTask;

public class InternalMemoryFragment extends GeneralProcessFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 各Fragment毎に、領域表示情報、領域データ基準パスと
     * 各ボタンにリスナーを設定
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is set after super.onActivityCreated, once the base class has found these
        // views and built the dialogs.
        linearLayoutStorage.setBackgroundResource(R.color.color_storageinfo_1);
        textViewStorageName.setText(getString(R.string.memory));
        // The path label takes the string resource slush; no path argument is read here.
        textViewStoragePath.setText(getString(R.string.slush));
        imageViewStorage.setImageResource(R.drawable.phone);

        // =================================
        // Genarate

        Button buttonSpec = (Button) getView().findViewById(R.id.button_GenerateSpec);
        buttonSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or non-numeric entry falls back to all free space, and a larger number
                // is capped at it: with 1000 free, typing 1500 writes 1000.
                String editValue = editTextDummySize.getText().toString();
                long specSize = 0;
                try {
                    specSize = Long.valueOf(editValue);
                }catch (Exception e){
                    specSize = storageInfo.getFreeSize();
                }

                if ( storageInfo.getFreeSize() >0 ){
                    if (specSize >= storageInfo.getFreeSize()) {
                        // The task is given only the fragment; it gets no target folder from this
                        // class.
                        InternalMemoryGenerateTask generateTask = new InternalMemoryGenerateTask(InternalMemoryFragment.this);
                        generateTask.execute(storageInfo.getFreeSize());
                    } else {
                        InternalMemoryGenerateTask generateTask = new InternalMemoryGenerateTask(InternalMemoryFragment.this);
                        generateTask.execute(specSize);
                    }
                }else {
                    Toast.makeText(activity, activity.getString(R.string.toast_dummydata_full), Toast.LENGTH_SHORT).show();
                }

                // Fragment画面を更新する
                onResume();
            }
        });

        // =================================
        // Genarate Full

        Button buttonfull = (Button) getView().findViewById(R.id.button_GenerateFull);
        buttonfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the whole reported free size; with zero free space a full toast is
                // shown instead.
                if ( storageInfo.getFreeSize() >0 ){
                    InternalMemoryGenerateTask generateTask = new InternalMemoryGenerateTask(InternalMemoryFragment.this);
                    generateTask.execute(storageInfo.getFreeSize());
                }else {
                    Toast.makeText(activity, activity.getString(R.string.toast_dummydata_full), Toast.LENGTH_SHORT).show();
                }

                // Fragment画面を更新する
                onResume();
            }
        });

        // =================================
        // Delete

        Button buttonDelete = (Button) getView().findViewById(R.id.button_Delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only when this app's measured internal usage is above zero;
                // otherwise a not-found toast is shown.
                if ( storageInfo.getThisAppUseSize() >0 ){
                    InternalMemoryDeleteTask deleteTask = new InternalMemoryDeleteTask(InternalMemoryFragment.this);
                    deleteTask.execute();
                }else {
                    Toast.makeText(activity, activity.getString(R.string.toast_dummydata_notfound), Toast.LENGTH_SHORT).show();
                }

                // Fragment画面を更新する
                onResume();
            }
        });

    }

    /**
     * ストレージ情報を取得するメソッド
     */
    @Override
    protected StorageInfo getStorageInfo() {
        // There is no catch here, unlike the SD version, so a returned value is always a built
        // StorageInfo and never null.
        long freeSize  =  StorageUtil.getInternalMemoryFreeSize();
        long totalSize =  StorageUtil.getInternalMemoryTotalSize();
        long thisAppSize = StorageUtil.getInternalMemoryThisAppSize(activity);

        return new StorageInfo(totalSize, freeSize, thisAppSize);
    }

}
