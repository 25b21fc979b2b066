/*
 * Headless fragment that asks the user for screen-capture permission and, on approval, starts a
 * ScreenCapture that reports to the listener. hasRequest is saved and restored so a recreated
 * fragment does not show the permission prompt again. Detaching stops any running capture.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.capture;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

public class ProxyFragment extends Fragment {

    /**
     * Request code used to pick the projection result out in onActivityResult.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10387;
    private ScreenCapture screenCapture;
    /**
     * Becomes true after the automatic request in onCreate and survives recreation through the
     * saved state.
     */
    private boolean hasRequest;
    private CaptureListener mCaptureListener;

    /**
     * CaptureManager sets this before adding the fragment, so the listener is in place when
     * onCreate requests the capture.
     */
    public void setCaptureListener(CaptureListener captureListener) {
        mCaptureListener = captureListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the check so recreation after a configuration change does not start a
        // second request.
        if(savedInstanceState != null) {
            hasRequest = savedInstanceState.getBoolean("hasRequest");
        }
        if (!hasRequest) {
            requestScreenShot();
            hasRequest = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasRequest", hasRequest);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-reads the flag from the restored state.
        hasRequest = savedInstanceState.getBoolean("hasRequest");
    }


    /**
     * 触发截屏操作
     * */
    public void requestScreenShot() {
        // Below API 21 nothing is requested and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(createScreenCaptureIntent(),REQUEST_MEDIA_PROJECTION);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Intent createScreenCaptureIntent() {
        // Uses getActivity, so it needs the fragment to be attached.
        MediaProjectionManager projectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return projectionManager.createScreenCaptureIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_MEDIA_PROJECTION){
            // The application context is passed, so the capture does not hold the activity.
            if(resultCode == Activity.RESULT_OK && data != null){
                screenCapture = new ScreenCapture(getActivity().getApplicationContext(), resultCode, data);
                screenCapture.startScreenShot(mCaptureListener);
            }else{
                CommonUtils.log("result code 不正确："+(resultCode));
                if (null!=mCaptureListener){
                    mCaptureListener.onFail();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending capture and stops the projection, then drops the reference.
        if (null!= screenCapture){
            screenCapture.cancleScreenShot();
            screenCapture=null;
        }
    }
}
