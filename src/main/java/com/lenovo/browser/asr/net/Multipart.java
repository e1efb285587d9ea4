/*
 * Writes a multipart/form-data body to an HttpURLConnection and reads the reply. The constructors
 * and withFilesList turn a name-to-file map into an ordered list of file parts. Each write method
 * sends the file parts first, then the optional JSON as field "data", then each key param as a
 * field, and finally the closing delimiter. multipart returns the whole body of a 200 reply as a
 * UTF-8 string, while multipartStream hands each reply line to a callback and can stop early
 * through setCancelCreate. Both close the output stream and disconnect in finally, so an instance
 * serves one request.
 */
package com.lenovo.browser.asr.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Multipart {

    /**
     * The delimiter literals written below equal twoHyphens followed by this value; the closing
     * line adds two more hyphens after it.
     */
    public static final String boundary = "----------------314159265358979323846";
    public static final String multipart_form_data = "multipart/form-data";
    private static final String lineEnd = "\r\n";
    private static final String twoHyphens = "--";
    private List<HiFormFile> formFiles = new LinkedList();
    private HttpURLConnection conn;
    /**
     * Sum of the character lengths of each file part's parameter name, e.g. two files under "img"
     * give 6; uploadProgress is reported against this total.
     */
    private long totalLength;
    private Map<String, String> keyParams;
    private String jsonStr;
    private HiCallBack mCallBack;
    /**
     * Read before each reply line is forwarded in multipartStream; once true, reading stops at the
     * next line unless isUpdate was passed.
     */
    private boolean isCancelCreate;

    /**
     * Leaves formFiles empty and totalLength at zero, so the withFilesList factories can fill
     * them.
     */
    private Multipart(HttpURLConnection conn, String jsonStr, Map<String, String> keyParams, HiCallBack callBack) {
        this.conn = conn;
        this.jsonStr = jsonStr;
        this.keyParams = keyParams;
        mCallBack = callBack;
    }

    /**
     * One part per map entry, in the LinkedHashMap's insertion order, with a null content type
     * handed to HiFormFile.
     */
    public Multipart(HttpURLConnection conn, LinkedHashMap<String, File> files, String jsonStr, Map<String, String> keyParams, HiCallBack callBack) {
        this.conn = conn;
        this.jsonStr = jsonStr;
        this.keyParams = keyParams;
        mCallBack = callBack;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            HiFormFile formFile = new HiFormFile(entry.getValue(), entry.getKey(), null);
            totalLength += entry.getKey().length();
            formFiles.add(formFile);
        }
    }

    /**
     * isPng sets each part's content type to image/png; false passes null, as the other
     * constructor does.
     */
    public Multipart(HttpURLConnection conn, LinkedHashMap<String, File> files, String jsonStr, Map<String, String> keyParams, boolean isPng, HiCallBack callBack) {
        this.conn = conn;
        this.jsonStr = jsonStr;
        this.keyParams = keyParams;
        mCallBack = callBack;
        String contentType = null;
        if (isPng) {
            contentType = "image/png";
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            HiFormFile formFile = new HiFormFile(entry.getValue(), entry.getKey(), contentType);
            totalLength += entry.getKey().length();
            formFiles.add(formFile);
        }
    }

    /**
     * Each file in a list becomes its own part under the shared key, so {"img": [a, b]} yields two
     * "img" parts and adds 3 to totalLength twice.
     */
    public static Multipart withFilesList(HttpURLConnection conn, LinkedHashMap<String, List<File>> files, String jsonStr, Map<String, String> keyParams, HiCallBack callBack) {
        Multipart part = new Multipart(conn, jsonStr, keyParams, callBack);
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                HiFormFile formFile = new HiFormFile(file, entry.getKey(), null);
                part.totalLength += entry.getKey().length();
                part.formFiles.add(formFile);
            }
        }
        return part;
    }

    /**
     * The content type is chosen once and shared by every part built here.
     */
    public static Multipart withFilesList(HttpURLConnection conn, LinkedHashMap<String, List<File>> files, String jsonStr, Map<String, String> keyParams, boolean isPng, HiCallBack callBack) {
        Multipart part = new Multipart(conn, jsonStr, keyParams, callBack);
        String contentType = null;
        if (isPng) {
            contentType = "image/png";
        }
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                HiFormFile formFile = new HiFormFile(file, entry.getKey(), contentType);
                part.totalLength += entry.getKey().length();
                part.formFiles.add(formFile);
            }
        }
        return part;
    }

    /**
     * Throws RuntimeException on any status other than 200 and on IOException; on 200 it reads the
     * body in 1024-byte chunks and decodes it as UTF-8.
     */
    public String multipart() {
        DataOutputStream dos = null;

        String result;
        try {
            // The connection is already made: its Content-Type (with this boundary) was set before.
            dos = new DataOutputStream(this.conn.getOutputStream());
            // Files are written before any text field, and the text fields follow keyParams'
            // iteration order.
            this.addImageContent(this.formFiles, dos, this.mCallBack);
            if (!TextUtils.isEmpty(this.jsonStr)) {
                this.addFormField("data", this.jsonStr, dos);
            }

            if (this.keyParams != null) {
                Iterator iterator = this.keyParams.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    this.addFormField((String) entry.getKey(), (String) entry.getValue(), dos);
                }
            }

            // Close delimiter, the boundary literal followed by two hyphens, which marks the end
            // of the form data; nothing is written after it.
            dos.writeBytes("------------------314159265358979323846--\r\n\r\n");
            dos.flush();
            // getResponseCode sends the request and waits for the status, so the body must be
            // complete and flushed before this call.
            if (this.conn.getResponseCode() != 200) {
                throw new RuntimeException(" Request" + this.conn.getURL() + " errcode :" + this.conn.getResponseCode());
            }

            if (this.conn.getResponseCode() == 200) {
                byte[] buffer = new byte[1024];
                InputStream in = this.conn.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();

                for (int n = in.read(buffer); -1 != n; n = in.read(buffer)) {
                    output.write(buffer, 0, n);
                }

                byte[] body = output.toByteArray();
                output.close();
                this.conn.disconnect();
                return new String(body, "UTF-8");
            }

            result = "timeout";
        } catch (IOException e) {
            // IOExceptions leave as unchecked RuntimeException; the finally block still closes the
            // stream and disconnects.
            throw new RuntimeException(e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            if (this.conn != null) {
                this.conn.disconnect();
            }

        }

        return result;
    }

    /**
     * Statuses above 200 read the error stream, so for example a 404 reply's text reaches
     * onSuccess like any other line. An IO failure calls onError and returns "timeout".
     * callBack.onFinish runs in finally on every path, after onError when that fires. Upload
     * progress still goes to the callback given to the constructor, not to callBack.
     */
    public String multipartStream(boolean isUpdate, HiCallBack callBack) {
        DataOutputStream dos = null;

        String result;
        try {
            dos = new DataOutputStream(this.conn.getOutputStream());
            this.addImageContent(this.formFiles, dos, this.mCallBack);
            if (!TextUtils.isEmpty(this.jsonStr)) {
                this.addFormField("data", this.jsonStr, dos);
            }

            if (this.keyParams != null) {
                Iterator iterator = this.keyParams.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    this.addFormField((String) entry.getKey(), (String) entry.getValue(), dos);
                }
            }

            dos.writeBytes("------------------314159265358979323846--\r\n\r\n");
            dos.flush();
            int responseCode = this.conn.getResponseCode();
            InputStream in;
            if (responseCode > 200) {
                in = this.conn.getErrorStream();
            } else {
                in = this.conn.getInputStream();
            }

            // getErrorStream returns null when the server sent no body; that becomes an
            // IOException and is routed to onError.
            if (in == null) {
                throw new IOException("multipart status:" + responseCode);
            }

            HiLog.d(HiLog.TAG, "multipart status:" + responseCode);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            BufferedReader is = new BufferedReader(new InputStreamReader(in));

            // Each response line is handed to the callback until cancelled (unless isUpdate)
            while (true) {
                String line;
                if ((line = is.readLine()) == null) {
                    break;
                }

                if (isUpdate || !this.isCancelCreate) {
                    callBack.onSuccess(line);
                    continue;
                }
                break;
            }

            output.close();
            this.conn.disconnect();
            // A normal finish also returns "timeout"; the reply reaches the caller only through
            // onSuccess.
            result = "timeout";
        } catch (IOException e) {
            if (callBack != null) {
                // onError receives a newly built Response, not the status code or the exception.
                callBack.onError(new Response());
            }

            return "timeout";
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            if (this.conn != null) {
                this.conn.disconnect();
            }

            if (callBack != null) {
                callBack.onFinish(new Response());
            }

        }

        return result;
    }

    /**
     * The flag may be set from another thread while multipartStream is reading; it takes effect at
     * the next reply line.
     */
    public void setCancelCreate(boolean isCancel) {
        isCancelCreate = isCancel;
    }

    /**
     * Names and values are written as UTF-8 bytes.
     */
    private void addFormField(String fieldName, String fieldValue, DataOutputStream dos) {
        // For field "k" with value "v" this writes the delimiter, CRLF, Content-Disposition:
        // form-data; name="k", CRLF, an empty line, then v and CRLF.
        StringBuilder sb = new StringBuilder();
        sb.append("------------------314159265358979323846");
        sb.append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"" + fieldName + "\"" + "\r\n");
        sb.append("\r\n");
        sb.append(fieldValue + "\r\n");

        try {
            dos.write(sb.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            // A write failure becomes RuntimeException. Inside multipartStream that bypasses its
            // IOException handler, so onError is not called, though onFinish still runs in
            // finally.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one part per file and reports progress after every 1024-byte chunk through callBack,
     * which must be non-null whenever there are files.
     */
    private void addImageContent(List<HiFormFile> formFiles, DataOutputStream dos, HiCallBack callBack) {
        Iterator iterator = formFiles.iterator();

        while (iterator.hasNext()) {
            HiFormFile formFile = (HiFormFile) iterator.next();
            StringBuilder split = new StringBuilder();
            split.append("------------------314159265358979323846");
            split.append("\r\n");
            String fileName = formFile.getFile().getName();

            try {
                // URL-encoding turns the name into ASCII before writeBytes, which keeps only the
                // low byte of each char; e.g. "my photo.png" becomes "my+photo.png". If encoding
                // throws, the raw name is kept.
                fileName = URLEncoder.encode(fileName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String disposition = "Content-Disposition: form-data; name=\"" + formFile.getParameterName() + "\"; filename=\"" + fileName + "\"" + "\r\n";
            split.append(disposition);

            split.append("Content-Type: " + formFile.getContentType() + "\r\n");
            split.append("\r\n");
            HiLog.i("HiHttp", disposition);

            try {
                dos.writeBytes(split.toString());
                FileInputStream is = new FileInputStream(formFile.getFile());
                byte[] bytes = new byte[1024];
                int len = 0;
                // uploadLen restarts at zero for each file, while the total stays the value built
                // from parameter-name lengths.
                int uploadLen = 0;

                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                    uploadLen += len;
                    callBack.uploadProgress(uploadLen, this.totalLength);
                }

                // Reports totalLength out of totalLength after each file, not only after the last
                // one.
                callBack.uploadProgress(this.totalLength, this.totalLength);
                is.close();
                dos.writeBytes("\r\n");
            } catch (IOException e) {
                // An IOException for one file is printed, and the loop moves on to the next file.
                e.printStackTrace();
            }
        }

    }

}
