// Stand-in for NiceSpinner (org.angmarch.views), which is not served: the choice of an item.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
