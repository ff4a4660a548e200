/*
 * Shows a non-cancelable fingerprint dialog that identifies while the dialog is resumed. It
 * reports one boolean through the ResultCallback given to newInstance. onResume starts
 * identification with a limit of 5 and onPause cancels it. Listener callbacks change the icon and
 * status text. Success closes after 1100 ms with true, a terminal failure closes after 1600 ms
 * with false, and a mismatch shows an error for 1600 ms before restoring the hint. The cancel
 * button closes at once with false. Every close goes through dismissWithResult, which removes
 * pending posts before dismissing.
 */
package com.lt.plugin.deviceownerauth;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.plugin.ResultCallback;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * Acts as the fingerprint library's listener itself, so the identify callbacks drive this dialog's
 * views directly.
 */
public class FingerprintDialogFragment extends DialogFragment implements BaseFingerprint.IdentifyListener {
    /**
     * Restores the default hint color, text and icon after a mismatch; showError posts it with a
     * 1600 ms delay.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(getResources().getColor(R.color.hint_color));
            statusView.setText(getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    /**
     * The pending delayed close after a success or failure; cancel removes it.
     */
    private Runnable dismissRunnable;

    /**
     * Assigned in onCreateView; the listener callbacks and runnables dereference them, so they
     * rely on the view having been created.
     */
    private ImageView iconView;
    private TextView statusView;
    /**
     * This field, the callback and reason are set only by newInstance; the empty constructor
     * leaves them null.
     */
    private FingerprintIdentify fingerprintManager;
    private ResultCallback<Boolean> callback;
    private String reason;

    public FingerprintDialogFragment() {
    }

    public static FingerprintDialogFragment newInstance(FingerprintIdentify fingerprintManager, ResultCallback<Boolean> callback, String reason) {
        FingerprintDialogFragment fingerprintDialogFragment = new FingerprintDialogFragment();
        // Back presses and outside touches do not close the dialog, so the cancel button is the
        // only user exit.
        fingerprintDialogFragment.setCancelable(false);
        fingerprintDialogFragment.fingerprintManager = fingerprintManager;
        fingerprintDialogFragment.callback = callback;
        fingerprintDialogFragment.reason = reason;
        return fingerprintDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this same instance, with its manager, callback and reason fields, across
        // configuration changes.
        setRetainInstance(true);
        // The Material light dialog theme exists only from Lollipop on; older versions keep the
        // default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Context context = getActivity();
            // The title is the app label: the localized string when a label resource id is set,
            // otherwise the plain label text. Any exception leaves the dialog untitled and is only
            // logged.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            String title = null;
            if (labelRes > 0) {
                title = context.getResources().getString(labelRes);
            } else {
                title = info.applicationInfo.nonLocalizedLabel.toString();
            }
            getDialog().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        v.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(false);
            }
        });

        // With an empty reason the layout's own description text stays in place.
        if (!TextUtils.isEmpty(reason)) {
            TextView reasonTV = v.findViewById(R.id.fingerprint_description);
            reasonTV.setText(reason);
        }

        iconView = v.findViewById(R.id.fingerprint_icon);
        statusView = v.findViewById(R.id.fingerprint_status);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground starts a new identification pass with the same limit of 5,
        // because onPause cancels the previous one.
        this.fingerprintManager.startIdentify(5, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止指纹识别
        this.fingerprintManager.cancelIdentify();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // The retained fragment outlives its dialog on rotation; without this the old dialog's
        // dismiss message would remove the fragment.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Cancels a pending hint reset or delayed close first so neither runs after dismissal; state
     * loss is allowed so a late posted result can still close it.
     */
    private void dismissWithResult(boolean value){
        statusView.removeCallbacks(resetHintRunnable);
        statusView.removeCallbacks(dismissRunnable);
        dismissAllowingStateLoss();
        callback.onResult(value);
    }

    /**
     * When failed is true the error is terminal and the dialog closes with false after 1600 ms.
     * Otherwise the hint returns after 1600 ms while identification continues.
     */
    private void showError(CharSequence error, boolean failed) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(getResources().getColor(R.color.warning_color));
        // Removing a pending reset first means each new error restarts the full 1600 ms display
        // instead of being cut short by an earlier post.
        statusView.removeCallbacks(resetHintRunnable);
        if(failed){
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissWithResult(false);
                }
            };
            statusView.postDelayed(dismissRunnable, 1600);
        }else {
            statusView.postDelayed(resetHintRunnable, 1600);
        }
    }

    @Override
    public void onSucceed() {
        // 识别成功的时候回调
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(getResources().getColor(R.color.success_color));
        statusView.setText(getResources().getString(R.string.fingerprint_success));
        // Kept in the field so that a cancel press during the 1100 ms wait removes it; the
        // callback then fires once, with false.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismissWithResult(true);
            }
        };
        iconView.postDelayed(dismissRunnable, 1100);
    }

    /**
     * availableTimes is not used; a mismatch only shows the error and then restores the hint.
     */
    @Override
    public void onNotMatch(int availableTimes) {
        // 识别不能被识别的时候回调
        showError(getResources().getString(R.string.fingerprint_mismatch), false);
    }

    @Override
    public void onFailed(boolean isDeviceLocked) {
        // 识别发生错误的时候回调
        showError(getResources().getString(isDeviceLocked ? R.string.fingerprint_locked : R.string.fingerprint_failed), true);
    }

    @Override
    public void onStartFailedByDeviceLocked() {
        showError(getResources().getString(R.string.fingerprint_locked), true);
    }
}
