/*
 * Turns bottom tab checks into messages 0 to 3 for MainGroup's handler, and stores the same index
 * as the RadioGroup's tag. Sending through the handler runs the tab switch from the message queue
 * rather than inside the check callback.
 */
package com.braroza.cn.movie.main;

import android.widget.RadioGroup;

import com.braroza.cn.movie.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MainGroup group;

    TabCheckedListener(MainGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.tab_main:
                group.handler.obtainMessage(0).sendToTarget();
                radioGroup.setTag(0);
                break;
            case R.id.tab_activity:
                group.handler.obtainMessage(1).sendToTarget();
                radioGroup.setTag(1);
                break;
            case R.id.tab_community:
                // Here the tag is set before the message is sent; the message is queued, so the
                // switch happens after this callback returns.
                radioGroup.setTag(2);
                group.handler.obtainMessage(2).sendToTarget();
                break;
            case R.id.tab_store:
                radioGroup.setTag(3);
                group.handler.obtainMessage(3).sendToTarget();
                break;
            default:
                break;
        }
    }

}
