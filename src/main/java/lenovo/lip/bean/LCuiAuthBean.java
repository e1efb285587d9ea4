/*
 * Serializable data holder for an auth request, combining a client key, a product id, an
 * account-info object and a device-info object, all plain fields with getters and setters.
 */
package lenovo.lip.bean;

import java.io.Serializable;

import lenovo.lip.LCUIConf;

public class LCuiAuthBean implements Serializable {
  private LIDInfo lenovo_id_info;
  private LCuiDeviceInfo device_info;
  private String client_key;
  private String product_id;

  /**
   * All fields start as null; the nested LIDInfo and LCuiDeviceInfo objects have to be built and
   * set separately.
   */
  public LCuiAuthBean() {
  }

  public String getClient_key() {
    return client_key;
  }

  public LCuiDeviceInfo getDevice_info() {
    return device_info;
  }

  public LIDInfo getLenovo_id_info() {
    return lenovo_id_info;
  }

  public String getProduct_id() {
    return product_id;
  }

  public void setClient_key(String client_key) {
    this.client_key = client_key;
  }

  public void setDevice_info(LCuiDeviceInfo device_info) {
    this.device_info = device_info;
  }

  public void setLenovo_id_info(LIDInfo lenovo_id_info) {
    this.lenovo_id_info = lenovo_id_info;
  }

  public void setProduct_id(String product_id) {
    this.product_id = product_id;
  }

  /**
   * Account info whose realm is prefilled from LCUIConf.REALM, so callers usually set only the
   * other field.
   */
  public static class LIDInfo implements Serializable {
    /**
     * Keeps the configured default unless setRealm replaces it.
     */
    private String realm = LCUIConf.REALM;
    private String ticket;

    public LIDInfo() {
    }

    public String getRealm() {return realm;}

    public String getTicket() {return ticket;}

    public void setRealm(String realm) {
      this.realm = realm;
    }

    public void setTicket(String ticket) {
      this.ticket = ticket;
    }
  }

  /**
   * Device details of three plain strings; nothing is validated or filled in by default, so unset
   * values stay null.
   */
  public static class LCuiDeviceInfo implements Serializable {
    private String device_id;
    private String vendor;
    private String mac;

    public LCuiDeviceInfo() {
    }

    public String getDevice_id() {
      return device_id;
    }

    public String getMac() {
      return mac;
    }

    public String getVendor() {
      return vendor;
    }

    public void setDevice_id(String device_id) {
      this.device_id = device_id;
    }

    public void setMac(String mac) {
      this.mac = mac;
    }

    public void setVendor(String vendor) {
      this.vendor = vendor;
    }
  }
}
