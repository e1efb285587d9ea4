// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// account settings record read by AccountUtils.
package com.lenovo.lsf.lenovoid.utility;

public class LenovoSetBean {
    public boolean half_contact_apk;
    public boolean is_contect_apk;
}
