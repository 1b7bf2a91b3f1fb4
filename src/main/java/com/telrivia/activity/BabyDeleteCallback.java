package com.telrivia.activity;

import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.BabyBean;

/**
 * Dialog callback tied to one BabyBean entry.
 */
class BabyDeleteCallback implements BaseDeviceView.DialogCallback {
    final BabyListActivity outer;
    final BabyBean baby;

    BabyDeleteCallback(BabyListActivity outer, BabyBean baby) {
        this.outer = outer;
        this.baby = baby;
    }

    @Override // com.telrivia.activity.view.BaseDeviceView.DialogCallback
    public void onConfirm() {
        // The delete request is sent from onConfirm, and onCancel does nothing. The dialog's
        // button mapping has to match this.
        this.outer.babyListPresenter.deleteBaby(this.baby.getBabyId(), this.baby.getNo());
    }

    @Override // com.telrivia.activity.view.BaseDeviceView.DialogCallback
    public void onCancel() {
    }
}
