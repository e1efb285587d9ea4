/*
 * Downloads one ad-block template from a URL and stores it as <templateName>.dat in the data
 * directory. It also puts the text into the model's in-memory template map. forceStartUpdate
 * records the name and starts the request. The HTTP base class then hands the body to onParse,
 * which writes the file and fills the cache. When the request fails, the stored ad-block version
 * is reset to "0".
 */
package com.lenovo.browser.adblock;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LeAdBlockGetContentTask extends LeHttpNet implements LeHttpNet.LeHttpNetListener {
    private LeAdBlockModel mModel;
    private String mTemplateName;

    public LeAdBlockGetContentTask(String url, LeAdBlockModel model) {
        super(url);
        mModel = model;
        // The task is its own listener, so a failed request reaches onRequestFail below.
        setListener(this);
    }


    @Override
    public void onReceiveSuccess(byte[] data) {
    }

    public void forceStartUpdate(String templateName) {
        // A null or empty name starts no request, because the name is needed to build the file
        // path.
        if (templateName == null || templateName.length() <= 0) {
            return;
        }
        // This must be set before forceStart, because onParse reads it to name the file and the
        // cache entry.
        mTemplateName = templateName;
        forceStart(null, true, null);
    }

    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        if (data == null) {
            return false;
        }
        // The cached text is decoded with the platform default charset, while the file gets the
        // raw bytes.
        String content = new String(data);
        if (content.length() > 0) {
            // 保存文件
            String catchPath = LeFileManager.getDirData();
            File fileTemp = new File(catchPath);
            if (!fileTemp.exists()) {
                fileTemp.mkdirs();
            }
            // For example, the name "ad_block_template" gives <data dir>/ad_block_template.dat.
            String path = catchPath + "/" + mTemplateName + ".dat";
            File FileTemp = new File(path);
            // A name containing "../" could resolve outside the data directory. Such paths make
            // onParse return false, and nothing is written or cached.
            if (!isInsideDir(fileTemp, FileTemp)) {
                return false;
            }
            // Any old copy is removed first, so the new file starts empty.
            if (FileTemp.isFile()) {
                FileTemp.delete();
            }
            OutputStream outputStream;
            try {
                FileTemp.createNewFile();
                outputStream = new FileOutputStream(FileTemp);
                outputStream.write(data, 0, data.length);
                outputStream.close();
            } catch (FileNotFoundException e) {
                LeLog.e(e);
            } catch (IOException e) {
                LeLog.e(e);
            }
            // 缓存到内存
            if (mModel.getTemplateDatas() != null) {
                mModel.getTemplateDatas().put(mTemplateName, content);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares canonical paths after adding a trailing separator. Without that separator,
     * /data/files2/x would wrongly count as inside /data/files.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            LeLog.e(e);
            return false;
        }
    }

    @Override
    public void onRequestFail() {
        LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(LeAdBlockNetTask.UVK_AD_BLOCK, "0");
    }

    @Override
    public void onReceiveHeadSuccess() {
    }
}
