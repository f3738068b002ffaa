package com.melmevio.CBRE;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog of the news view.
 */
public class ProgressLoading extends ProgressDialog {

    public ProgressLoading(Context context) {
        super(context);
        setMessage(context.getResources().getString(R.string.LoadingM));
    }
}
