/*
 * Records 16 kHz mono 16-bit PCM, either from the microphone (mOuterRec) or, on Android Q and
 * later, from other apps' playback captured through a MediaProjection (mInnerRec), with mRec
 * pointing at whichever is active. startRecord runs a worker thread that reads buffers from mRec
 * and forwards each one to LCuiCore, optionally to an IOThread for saving, and through silence and
 * VAD checks, until the terminate flag, a read error, a VAD stop or a null mRec ends the loop.
 * stopRecord then reports the stop and the duration. The playback-capture recorder is only usable
 * after confInnerRec has built it, and it stays running between sessions.
 */
package lenovo.lip;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lenovo.lcui.base.components.ZInfoRecorder;

import lenovo.lip.interfaces.IRecorderMiss;

class LCuiRecorder {
  /**
   * Every recorder, format and buffer size in this class uses this rate with mono 16-bit samples.
   */
  private final static int SAMPLE_RATE = 16000; // 16k sampling rate
  private boolean mRecording = false;;
  /**
   * Set by terminateRec; the read loop checks it before each read and leaves the loop once it is
   * true.
   */
  private boolean mRecordingTerminateSignal = false;;
  private int mMinBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
  private IOThread mIOThread = null;
  /**
   * Computed once when the object is built, five times the system minimum; it is not recomputed
   * when selectRecorder later changes mMinBufferSize.
   */
  private int mPostBufferSize = mMinBufferSize * 5;
  private boolean mIsLongContent = false;
  private boolean mStorageVoice = false;
  private String mLastWavFile = "";
  private LCuiCore _CUI = null;
  private IRecorderMiss mRecorderMissedCallback = null;
  private long mStartTS = 0L;
  private long mRecordDuration = 0L;

  // INNER RECORDER FROM MediaProjection
  private boolean mCanRecordInner = false;
  private AudioPlaybackCaptureConfiguration mAudioPlaybackCaptConf;
  private AudioFormat mAudioFormat;
  private AudioRecord mInnerRec;
  private AudioRecord mOuterRec;
  private AudioRecord mRec;
  private Handler mHandler = null;

  /**
   * The constructor always creates the microphone recorder, so mRec is never null right after
   * construction.
   */
  public LCuiRecorder() {
    _CUI = LCuiCore.get();
    mCanRecordInner = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    // Bound to the main looper so the miss callbacks in postMissMsg run on the UI thread, not on
    // the recording thread.
    mHandler = new Handler(Looper.getMainLooper());
    initRecs();
  }

  /**
   * Treats a buffer as silent when its first 50 bytes are all zero; a buffer shorter than 50 bytes
   * makes the index throw, and that also counts as silent.
   */
  private boolean checkMissBuf(byte[] buf) {
    try {
      for (int i = 0; i < 50; i++) {
        if (buf[i] != 0) {
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      return true;
    }
  }

  private boolean checkVadStop(byte[] buf, int rc) {
    boolean ret = false;
    if (_CUI.useVAD()) {
      // The length passed is the byte count halved and rounded down to a multiple of 8; for
      // example, rc = 3200 gives (3200 / 16) * 8 = 1600.
      int vadResult = _CUI.LIBVADProcess(buf, (rc / 16) * 8);
      ZInfoRecorder.e("cui vad result", "" + Integer.toHexString(vadResult));
      // Only bits 16 to 19 of the VAD result matter; any of them set means stop. With VAD off,
      // this always returns false.
      ret = (vadResult & 0x000f0000) != 0;
    }
    return ret;
  }

  private void postMissMsg(Context ctx, final boolean isMiss){
    ZInfoRecorder.e("POST MISS", "" + isMiss);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (mRecorderMissedCallback != null) {
          mRecorderMissedCallback.onMissChanged(isMiss);
        }
      }
    });
  }

  /**
   * Called from the recording thread once its loop ends. The playback-capture recorder is never
   * stopped here, so it keeps capturing until startRecord reuses it.
   */
  private void stopRecord() {
    mRecording = false;
    if (_CUI.useVAD()) {
      _CUI.LIBVADReset();
    }
    _CUI.VSIPost(_CUI.getRecStopMSG(), 0, 0);
    mRecordDuration = System.currentTimeMillis() - mStartTS;
    LCuiKTSDK.mOnPausedHandler.invoke();
    if (mRec != null) {
      if (mRec != mInnerRec) mRec.stop();
      // In long-content mode the microphone recorder is dropped from mRec, so the next startRecord
      // goes through selectRecorder(true) again.
      if (mIsLongContent) {
        if (mRec != mInnerRec) {
          mRec = null;
        }
      }
    }
  }

  /**
   * Clears the duration that getLastRecordDuration returns and, when saving was on, finishes the
   * IOThread so the next recording with saving on opens a new file.
   */
  void completeWavFile() {
    mRecordDuration = 0L;
    if (mStorageVoice && mIOThread != null) {
      mIOThread.stopWrite();
      mIOThread = null;
    }
  }

  public void confInnerRec(Context context, MediaProjection mediaProjection) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // The capture config and format are built once and reused until releaseRecs clears them; the
      // config picks up playback with the unknown, game, media and voice-communication usages.
      if (mAudioPlaybackCaptConf == null || mAudioFormat == null) {
        MediaProjectionManager _mediaProjectionManager = context.getSystemService(MediaProjectionManager.class);
        mAudioPlaybackCaptConf = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection).addMatchingUsage(AudioAttributes.USAGE_UNKNOWN).addMatchingUsage(AudioAttributes.USAGE_GAME).addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
        .build();
        mAudioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();
      }
      if (mInnerRec == null) {
        mInnerRec = new AudioRecord.Builder().setAudioPlaybackCaptureConfig(mAudioPlaybackCaptConf).setAudioFormat(mAudioFormat).build();
      }
    }
  }

  long getLastRecordDuration() {
    return mRecordDuration;
  }

  String getLastWavFile() {
    return mLastWavFile;
  }

  /**
   * Creates a new microphone recorder and makes it current; startRecord also calls this when the
   * existing one reports STATE_UNINITIALIZED.
   */
  public void initRecs() {
    ZInfoRecorder.e("recorder minBuf before:", "" + mMinBufferSize);
    ZInfoRecorder.e("recorder minBuf after:", "" + mMinBufferSize);

    mOuterRec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize);

    mRec = mOuterRec;
  }

  public boolean innerRecIsReady() {
    return mAudioPlaybackCaptConf != null && mAudioFormat != null && mInnerRec != null;
  }

  boolean isInnerRec() {
    return mRec == mInnerRec;
  }

  boolean isRecording() {
    return mRecording;
  }

  /**
   * Releases mRec only when it is the microphone recorder; the playback-capture recorder is left
   * alive, and mRec becomes null either way.
   */
  public void release() {
    if (mRec != null && mRec == mOuterRec) {
      mRec.release();
      mOuterRec = null;
    }

    mRec = null;
  }

  /**
   * Sets the terminate flag first so a running loop stops at its next check, then releases both
   * recorders and the capture setup, so confInnerRec has to run again before capture works.
   */
  void releaseRecs() {
    terminateRec();
    mRec = null;
    if (mOuterRec != null) {
      mOuterRec.release();
      mOuterRec = null;
    }
    if (mInnerRec != null) {
      mAudioPlaybackCaptConf = null;
      mAudioFormat = null;
      mInnerRec.release();
      mInnerRec = null;
    }
  }

  /**
   * With inner true, the microphone recorder is selected and, if it is missing, rebuilt with a 40
   * * 8 * 2 * 2 = 1280 byte buffer; with inner false, the playback-capture recorder is selected
   * only if it exists, otherwise mRec stays unchanged.
   */
  public void selectRecorder(boolean inner) {
    if (inner) {
      if (mOuterRec == null) {
        mMinBufferSize = 40 * 8 * 2 * 2;
        mOuterRec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mMinBufferSize);
      }
      mRec = mOuterRec;
    } else {
      if (mInnerRec != null) {
        mRec = mInnerRec;
      }
    }
  }

  void setLongContent(boolean longContent) {
    mIsLongContent = longContent;
  }

  void setOnMissChanged(IRecorderMiss callback) {
    mRecorderMissedCallback = callback;
  }

  /**
   * The setting changes only while idle; the return value tells the caller whether it was applied.
   */
  boolean setStorageVoice(boolean storageVoice) {
    if (!mRecording) {
      mStorageVoice = storageVoice;
    }
    return !mRecording;
  }

  boolean startRecord(final Context context) {
    // selectRecorder(true) always leaves a microphone recorder in mRec, so the check below
    // normally passes.
    if (mRec == null) selectRecorder(true);

    if (mRec == mOuterRec && mRec.getState() == AudioRecord.STATE_UNINITIALIZED) {
      initRecs();
    }

    if (mRec != null) {
      if (!mRecording) {
        mRecordingTerminateSignal = false;
        _CUI.VSIPost(_CUI.getRecStartMSG(), 0, 0);
        if (mStorageVoice && mIOThread == null) {
          mIOThread = new IOThread();
          mLastWavFile = mIOThread.init(context);
        }
        // Set before the thread starts, so a second startRecord call during a session starts no
        // second thread.
        mRecording = true;
        new Thread(new Runnable() {
          private final int MAX_COUNT = 60;
          private byte[] buffer = new byte[mPostBufferSize];
          private boolean checkMiss = true;
          private boolean checkResume = false;
          private int missCount = 0;

          @Override
          public void run() {
            // On an unusable recorder the thread reports the stop itself, because stopRecord is
            // never reached on this path.
            if (mRec == null || mRec.getState() == AudioRecord.STATE_UNINITIALIZED) {
              mRecording = false;
              _CUI.VSIPost(_CUI.getRecStopMSG(), 0, 0);
              LCuiKTSDK.mOnPausedHandler.invoke();
              return;
            }
            if (mRec == mOuterRec) {
              mRec.startRecording();
            } else if (mRec == mInnerRec) {
              // The playback-capture recorder may still be running from a previous session, since
              // stopRecord does not stop it.
              if (mInnerRec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                mRec.startRecording();
              }
            }

            mStartTS = System.currentTimeMillis();
            while (mRec != null) {
              if (mRecordingTerminateSignal) break;
              int rc = mRec.read(buffer, 0, mPostBufferSize);
              if (rc < 0) break;
              _CUI.VSIPostBinary(3001, rc, buffer);
              if (mIOThread != null && mStorageVoice) mIOThread.write(buffer, rc);
              // Miss detection covers only the start of a session: if the first 60 reads are all
              // silent, a miss is posted once; any non-silent read before that turns the check off
              // for good.
              if (checkMiss) {
                if (checkMissBuf(buffer)) {
                  if (++missCount >= MAX_COUNT) {
                    checkMiss = false;
                    checkResume = true;
                    postMissMsg(context, true);
                  }
                } else {
                  checkMiss = false;
                  checkResume = false;
                }
              }
              // After a miss, the first non-silent buffer posts a single recovery; the buffer that
              // triggered the miss is silent, so recovery cannot fire in the same pass.
              if (checkResume) {
                if (!checkMissBuf(buffer)) {
                  checkResume = false;
                  postMissMsg(context, false);
                }
              }

              if (checkVadStop(buffer, rc)) {
                _CUI._MSG_POSTER.onVADStop();
                break;
              }
            }
            stopRecord();
          }
        }).start();
      }
    } else {
      // Shown when no recorder could be set.
      Toast.makeText(context, "请添加录音权限", Toast.LENGTH_SHORT).show();
    }
    // The result only tells whether a recorder was available, not whether recording actually began
    // on the thread.
    return mRec != null;
  }

  void terminateRec() {
    mRecordingTerminateSignal = true;
  }
}
