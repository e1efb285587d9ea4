/*
 * Plain public holder with no behaviour, filled by whatever scans one directory.
 */
package com.lenovo.browser.fileexplorer;

import java.io.File;
import java.util.List;

/** Result of one directory scan: its sub-directories and files. */
public class LeFileModel {
    public String mCurDir;
    public List<File> listDir;
    public List<File> listFile;
}
