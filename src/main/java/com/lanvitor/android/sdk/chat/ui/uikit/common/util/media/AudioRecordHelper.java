/*
 * Records microphone audio into a WAV file in the audio storage directory. A countdown reports the
 * seconds left and caps the length, and the finished file and its measured duration go to a
 * RecordCallBack. The caller calls checkPermission first, which may start an asynchronous
 * permission request, then doStartRecording, then stopRecording; destory unregisters the phone
 * listener. An incoming call stops an active recording but keeps the file. The timer, the phone
 * listener and stopRecording share mIsRecording, mRecordTime and mAudioFile.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageType;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageUtil;
import com.lanvitor.android.sdk.widget.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import omrecorder.AudioChunk;
import omrecorder.AudioRecordConfig;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.PullableSource;
import omrecorder.Recorder;

/**
 * Audio 录制辅助工具
 */
public class AudioRecordHelper {

    /**
     * Tick period of the countdown in milliseconds, so each onTick marks one second.
     */
    private static final long RECORD_TIME_INTERVAL = 1000;
    private final Activity activity;
    private boolean mIsRecording;
    private RecordCallBack mRecordCallBack;

    private Recorder mAudioRecorder;

    private File mAudioFile;
    /**
     * Starts at -1 and rises on every tick; the timer fires its first tick at start, so the value
     * reaches 1 only after about one second of recording.
     */
    private int mRecordTime;
    /**
     * Set by checkPermission or by the result of the permission request; doStartRecording refuses
     * to record while it is false.
     */
    private boolean mIsPermissionGranted;

    private long recordTimeMax;
    private CountDownTimer mCountDownTimer;
    /**
     * Guards setup so the phone listener is registered at most once per instance.
     */
    private boolean hasReadPhoneState;

    public AudioRecordHelper(Activity activity, long recordTimeMax) {
        this.activity = activity;
        // A limit of zero or less falls back to 60,000 ms, one minute.
        this.recordTimeMax = recordTimeMax > 0 ? recordTimeMax : 60 * 1000;
        setup();
    }

    // 来电时取消正在进行的录音
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // 电话响起来的状态
                case TelephonyManager.CALL_STATE_RINGING:
                    // stopRecording(false) keeps the file, so a call that arrives during a
                    // recording longer than a second still ends in onRecordSucess or
                    // onRecordError.
                    if (isRecording()) {
                        stopRecording(false);
                    }
                    break;

            }
        }
    };

    private Context getContext() {
        return activity;
    }

    private void setup() {
        if (hasReadPhoneState) {
            return;
        }
        hasReadPhoneState = true;
        // Listening for call-state changes lets the listener stop a recording when the phone
        // rings.
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void doStartRecording() {
        if (!mIsPermissionGranted) {
            if (mRecordCallBack != null) mRecordCallBack.onRecordError();
            return;
        }
        setup();
        // The directory string is joined straight to the name, so it needs a trailing separator
        // for the file to land inside the directory; the timestamp makes names differ per
        // millisecond.
        mAudioFile = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_AUDIO) + "AUDIO_" + System.currentTimeMillis() + ".voice");
        if (!mAudioFile.exists()) {
            try {
                mAudioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failed createNewFile is only printed above, so this second check turns that failure
        // into onRecordError.
        if (!mAudioFile.exists()) {
            if (mRecordCallBack != null) mRecordCallBack.onRecordError();
            return;
        }
        startRecording(mAudioFile);
    }

    public void startRecording(File file) {
        mRecordTime = -1;
        // The countdown runs for recordTimeMax, and each tick reports whole seconds left by
        // integer division: 59,400 ms left reports 59. onFinish does not stop the recorder; it
        // only calls onRecordFinish.
        mCountDownTimer = new CountDownTimer(recordTimeMax, RECORD_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRecordTime++;
                mRecordCallBack.onRecordTick((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mRecordCallBack.onRecordFinish();
            }
        };
        // A recorder is built only when none exists; stopRecording clears it, so a recording
        // started after a stop gets a recorder bound to its new file.
        if (mAudioRecorder == null) {
            // The chunk listener does nothing, so the pulled audio goes only into the WAV file.
            mAudioRecorder = OmRecorder.wav(
                    new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                        @Override
                        public void onAudioChunkPulled(AudioChunk audioChunk) {
                        }
                    }), file);
        }

        mAudioRecorder.startRecording();
        mIsRecording = true;
        mCountDownTimer.start();
        if (mRecordCallBack != null) {
            mRecordCallBack.onRecordStart();
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public int getRecordTime() {
        return mRecordTime;
    }

    /**
     * Removes the call listener with LISTEN_NONE.
     */
    public void destory() {
        if (hasReadPhoneState) {
            TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mPhoneStateListener,PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    /**
     * Cancels the countdown, stops the recorder, deletes the file if asked, then checks the file's
     * duration before it reports success.
     */
    public void stopRecording(boolean shouldDeleteAudio) {

        // Returning early makes a second call, for example from both the phone listener and the
        // caller, a no-op.
        if (!isRecording()) {
            return;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        if (mAudioRecorder != null) {
            try {
                if (mIsRecording) {
                    mAudioRecorder.stopRecording();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so a stop that throws still leaves the helper not recording.
                if (mIsRecording) {
                    mIsRecording = false;
                }
            }

            mAudioRecorder = null;
        }
        // After a deletion mAudioFile is null, so the duration check below is skipped and no
        // callback fires.
        if (shouldDeleteAudio) {
            mAudioFile.delete();
            mAudioFile = null;
        }
        // Fewer than two ticks, under about a second, ends here: the file is kept and no callback
        // fires.
        if (mRecordTime < 1) {
            return;
        }
        if (mRecordCallBack != null && mAudioFile != null) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String duration = null;
            try{
                mmr.setDataSource(mAudioFile.getPath());
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }catch (Exception e){
                //ignore
            }

            // The duration read from the file must be above zero and below recordTimeMax plus one
            // second. With the default 60,000 ms limit, 60,500 ms passes, while 61,000 ms deletes
            // the file and reports onRecordError.
            if (TextUtils.isEmpty(duration) || !(Long.valueOf(duration)>0) || !(Long.valueOf(duration)<recordTimeMax + 1000)) {
                mRecordCallBack.onRecordError();
                mAudioFile.delete();
                return;
            }

            // The duration is in milliseconds, as METADATA_KEY_DURATION gives it.
            mRecordCallBack.onRecordSucess(mAudioFile.getAbsolutePath(), Long.valueOf(duration));
        }
    }

    public void setCallback(RecordCallBack callback) {
        mRecordCallBack = callback;
    }

    public interface RecordCallBack {
        void onRecordTick(int remindTime);

        void onRecordFinish();

        void onRecordStart();

        void onRecordError();

        void onRecordSucess(String filePath, long duration);
    }

    /**
     * 8,000 Hz mono 16-bit PCM from the microphone, which makes 16,000 bytes of audio data per
     * second.
     */
    private PullableSource mic() {
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO, 8000
                )
        );
    }

    // 检查录音相关权限，未授权时发起申请
    public boolean checkPermission() {
        // Below Android 6.0 permissions are granted at install, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    getContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // On devices that RomUtils flags, granted permissions are confirmed by actually
                // opening the microphone.
                if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    mIsPermissionGranted = checkOppoVivoPermission();
                } else {
                    mIsPermissionGranted = true;
                }
            } else {
                // The request is asynchronous, so this call returns the current flag and a later
                // call sees the result.
                requestPermission();
            }
        } else {
            mIsPermissionGranted = true;
        }
        return mIsPermissionGranted;
    }

    // 通过实际启动一次录音来校验 oppo、vivo 上的录音权限
    private boolean checkOppoVivoPermission() {
        // Starts a 44,100 Hz recording as a probe; if the recorder does not reach
        // RECORDSTATE_RECORDING, access counts as denied. The recorder is released in both
        // branches so the microphone is not held.
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    private void requestPermission() {
        if (activity == null)
            return;
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Only a non-null true result sets the flag; a denial leaves it unchanged, and errors are
        // ignored.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted == null)
                    return;
                if (granted) {
                    mIsPermissionGranted = true;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
