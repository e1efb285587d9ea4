/*
 * Buffers streamed reply audio into a single temp MP3 file and plays it with one MediaPlayer.
 * initFileOS recreates the file and opens the stream, writeStream appends chunks, and stopWrite
 * flushes and then, on a new thread, prepares playback when the file is large enough and TTS is
 * not muted; otherwise it posts onFinished straight away. The end of playback, or a player error,
 * also reports onFinished through LCuiCore. stopPlay sets a terminate flag that blocks further
 * writes and playback until the next initFileOS.
 */
package lenovo.lip;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class LCuiPlayer {
    private MediaPlayer mPlayer;
    private FileOutputStream tmpOutputStream;
    private boolean mTerminateSignal = false;
    /**
     * Fixed path in the JVM temp directory (or the working directory if the property is unset);
     * each reply overwrites the same file.
     */
    private File tmpMp3File = new File(System.getProperty("java.io.tmpdir", "./"), "lenovo_lcui_tmp.mp3");
    /**
     * Created eagerly at class load, so the MediaPlayer exists before the first call to get.
     */
    private static LCuiPlayer instance = new LCuiPlayer();
    private LCuiPlayer()
    {
        initMP();
    }

    static LCuiPlayer get()
    {
        return instance;
    }

    private void initMP()
    {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback as soon as the player reports the data source as prepared.
                mPlayer.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LCuiCore.get()._MSG_POSTER.onFinished();
                // Closes the stream that initFileOS opened, then stops and resets the player so
                // the next reply can set a new data source; this cleanup is skipped when no stream
                // is open.
                if(tmpOutputStream != null) {
                    try {
                        tmpOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        tmpOutputStream = null;
                    }
                    mPlayer.stop();
                    mPlayer.reset();
                }
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener; onFinished is posted here instead.
                LCuiCore.get()._MSG_POSTER.onFinished();
                return true;
            }
        });
    }

    /**
     * Clears the terminate signal and replaces any previous file with an empty one before opening
     * the stream; if creation fails, the stream field stays as it was.
     */
    void initFileOS()
    {
        mTerminateSignal = false;
        if(tmpMp3File.exists()) tmpMp3File.delete();
        if(!tmpMp3File.getParentFile().exists()) tmpMp3File.mkdirs();
        try {
            tmpMp3File.createNewFile();
            tmpOutputStream = new FileOutputStream(tmpMp3File);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void stopPlay()
    {
        try
        {
            // Setting the flag first makes writeStream and stopWrite ignore the rest of the
            // current reply; player exceptions, such as calling pause in a state that disallows
            // it, are swallowed.
            mTerminateSignal = true;
            mPlayer.pause();
            mPlayer.stop();
        }
        catch (Exception e){
        }
    }

    void stopWrite()
    {
        stopWrite(true);
    }

    void writeStream(byte[] data, int len)
    {
        // Reads the field once, so the completion listener nulling it cannot land between the
        // check and the write.
        FileOutputStream stream = tmpOutputStream;
        if(stream != null && !mTerminateSignal) {
            try {
                stream.write(data, 0, len);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void stopWrite(boolean delay)
    {
        // Flushes on the caller's thread, then moves preparation to a new thread; the stream stays
        // open until playback completes.
        FileOutputStream stream = tmpOutputStream;
        if(stream != null && !mTerminateSignal) {
            try {
                stream.flush();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            // Files under 200 bytes, and any file while TTS is muted (mode bit
                            // 0x10), are not played.
                            if(tmpMp3File.length() >= 200 && !LCuiCore.get().muteTTS())
                            {
                                mPlayer.reset();
                                mPlayer.setDataSource(tmpMp3File.getAbsolutePath());
                                mPlayer.prepare();
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        // Nothing plays (a skipped file, or one the player refuses), so the reply
                        // ends here, on the main thread as completion would end it.
                        LCuiCore.get().mHandler.post(LCuiCore.get()._MSG_POSTER::onFinished);
                    }
                }).start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
