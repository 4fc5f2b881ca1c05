/*
 * Downloads one URL over HttpURLConnection into the public Downloads folder, under a name built
 * from the set name and type. It returns the saved File, or null on a non-200 reply or an I/O
 * error. The setters must be called before downLoadFile, and because it blocks on the network it
 * has to run off the main thread.
 */
package com.calroto.utils.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFile {
    private String downLoadFileUrl;
    private String downLoadFileName;
    private String downLoadFileType;

    public void setDownLoadFileUrl(String downLoadFileUrl) {
        this.downLoadFileUrl = downLoadFileUrl;
    }

    public void setDownLoadFileName(String downLoadFileName) {
        this.downLoadFileName = downLoadFileName;
    }

    public void setDownLoadFileType(String downLoadFileType) {
        this.downLoadFileType = downLoadFileType;
    }

    /**
     * 下载文件，保存到下载目录，返回保存的文件，失败返回null
     */
    public File downLoadFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // For name "report" and type "pdf" the file is report.pdf; an existing file with that name
        // is overwritten.
        File file = new File(dir, downLoadFileName + "." + downLoadFileType);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downLoadFileUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode sends the request; any status other than 200 returns before the
            // folder or file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
