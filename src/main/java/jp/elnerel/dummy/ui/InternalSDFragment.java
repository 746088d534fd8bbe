/*
 * Shows an SD storage page whose header uses the second info color, the internal SD label, the
 * phone icon and the argument path.
 */
package jp.elnerel.dummy.ui;

import jp.elnerel.dummy.R;

public class InternalSDFragment extends GeneralSDFragment {

    @Override
    protected void setStorageLayout() {
        linearLayoutStorage.setBackgroundResource(R.color.color_storageinfo_2);
        textViewStorageName.setText(getString(R.string.internalsd));
        textViewStoragePath.setText(path);
        imageViewStorage.setImageResource(R.drawable.phone);
    }

}
