/*
 * Base for setup screens: forwards support, analytics and event tracking to the hosting
 * BaseActivity, keeps at most one blocking progress dialog, and dials support numbers. Each
 * activity-dependent call first goes through getBaseActivity, which yields null once the fragment
 * is detached or hosted by another activity type, and the call then does nothing.
 * linkifyPhoneNumbers builds clickable numbers whose spans call back into callHomeowner or
 * callContractor, and both of those end in dialNumber. The dialog is shown by showProgress and
 * cleared by dismissProgress or, at the latest, by onDestroyView.
 */
package com.pelbelia.UI.setup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.ecoventsystems.pelbelia.R;
import com.pelbelia.UI.AppUtils;
import com.pelbelia.UI.activities.BaseActivity;
import com.pelbelia.UI.core.HubSession;
import com.pelbelia.UI.format.ItemActionListener;
import com.pelbelia.UI.format.SpanUtils;

public abstract class BaseFragment extends Fragment implements ItemActionListener {
    /**
     * Null whenever no dialog is showing; while it is set, further showProgress calls are ignored,
     * so the first message stays until dismissProgress.
     */
    private ProgressDialog progressDialog;

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected BaseActivity getBaseActivity() {
        BaseActivity result;
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            result = (BaseActivity) activity;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Default back handling opens support and reports the press as handled; subclasses override
     * it.
     */
    public boolean handleBack() {
        openSupport();
        return true;
    }

    protected void openSupport() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) baseActivity.openSupport();
    }

    protected void callHomeowner() {
        dialNumber(AppUtils.secondaryPhone);
    }

    protected void callContractor() {
        dialNumber(AppUtils.primaryPhone);
    }

    protected void flushAnalytics() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) baseActivity.flushAnalytics();
    }

    /**
     * If no app can handle ACTION_DIAL, the support screen opens instead.
     */
    protected void dialNumber(Uri number) {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(number);

        // Needs the fragment attached, since getActivity() is used here without a null check.
        if (phoneIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            openSupport();
        } else startActivity(phoneIntent);
    }

    /**
     * An event with a property is tracked with no title.
     */
    @Override
    public void trackEvent(String event, Pair property) {
        trackEvent(event, null, false, property);
    }

    public void trackEvent(String event, String title) {
        trackEvent(event, title, false, null);
    }

    /**
     * All trackEvent overloads end here; with no BaseActivity host the event is dropped.
     */
    public void trackEvent(String event, String title, boolean error, Pair data) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null)
            baseActivity.trackEvent(event, title, error, data);
    }

    @Override
    public void trackEvent(String event) {
        trackEvent(event, null, false, null);
    }


    protected void showProgress(int textId) {
        showProgressWithMessage(getString(textId));
    }

    protected void showProgressWithMessage(String message) {
        FragmentActivity ctx = getActivity();
        if (ctx != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ctx);
                progressDialog.setMessage(message);
                // Not cancelable, so back or an outside tap cannot close it; only dismissProgress
                // does.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Null or empty text is returned unchanged. In contractor mode every match of the homeowner
     * number is rewritten to the contractor number, and the contractor number is then linked to
     * callContractor; otherwise the reverse happens, linked to callHomeowner. replaceAll reads the
     * first string as a regular expression.
     */
    protected CharSequence linkifyPhoneNumbers(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (HubSession.getInstance().isContractorMode()) {
                text = text.replaceAll(
                    getString(R.string.support_phone_number_homeowner),
                    getString(R.string.support_phone_number_contractor)
                );
                return SpanUtils.linkify(
                    text,
                    getString(R.string.support_phone_number_contractor),
                    new CallContractorListener(this),
                    getResources().getColor(R.color.primary)
                );
            } else {
                text = text.replaceAll(
                    getString(R.string.support_phone_number_contractor),
                    getString(R.string.support_phone_number_homeowner)
                );
                return SpanUtils.linkify(
                    text,
                    getString(R.string.support_phone_number_homeowner),
                    new CallHomeownerListener(this),
                    getResources().getColor(R.color.primary)
                );
            }
        }

        return text;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not stay on screen after its
        // fragment's view is gone.
        dismissProgress();
        super.onDestroyView();
    }
}
