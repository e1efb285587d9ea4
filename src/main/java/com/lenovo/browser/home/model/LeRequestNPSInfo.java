/*
 * Groups request data into three parts: environment flags, device identifiers and product
 * identifiers. Each part is a nested holder with accessors and a toString. The outer toString
 * joins the three nested toString results, so printing it shows every field. Values are only
 * stored and returned, and nothing is validated.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;

public class LeRequestNPSInfo implements Serializable {

    /**
     * Any of these three references may be null; toString then prints "null" for that part.
     */
    private EnvInfo envInfo;
    private ProductInfo productInfo;
    private DeviceInfo deviceInfo;

    /**
     * Takes device before product, which differs from the field order, so callers must pass
     * environment, device, product.
     */
    public LeRequestNPSInfo(EnvInfo envInfo, DeviceInfo deviceInfo, ProductInfo productInfo) {
        this.envInfo = envInfo;
        this.deviceInfo = deviceInfo;
        this.productInfo = productInfo;
    }


    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public EnvInfo getEnvInfo() {
        return envInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEnvInfo(EnvInfo envInfo) {
        this.envInfo = envInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public String toString() {
        // Output nests the parts, for example envInfo=EnvInfo{isFull=1, isLock=0} followed by the
        // device and product blocks.
        return "LeRequestNPSInfo{" +
                "envInfo=" + envInfo +
                ", deviceInfo=" + deviceInfo +
                ", productInfo=" + productInfo +
                '}';
    }

    /**
     * Two int flags that start at 0, though the only constructor always overwrites both; no range
     * is enforced.
     */
    public static class EnvInfo {

        private int isFull = 0;
        private int isLock = 0;

        public EnvInfo(int isFull, int isLock) {
           this.isFull = isFull;
           this.isLock = isLock;
        }


        public int getIsFull() {
            return isFull;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsFull(int isFull) {
            this.isFull = isFull;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        @Override
        public String toString() {
            return "EnvInfo{" +
                    "isFull=" + isFull +
                    ", isLock=" + isLock +
                    '}';
        }
    }


    /**
     * Four device strings stored as given; its toString label begins with a lowercase
     * "deviceInfo", unlike the other holders.
     */
    public static class DeviceInfo {

        private String oaid;
        private String mt;
        private String os;
        private String osv;


        /**
         * Argument order is oaid, mt, os, osv; all four are Strings, so swapped arguments still
         * compile.
         */
        public DeviceInfo(String oaid, String mt, String os, String osv) {
            this.oaid = oaid;
            this.mt = mt;
            this.os = os;
            this.osv = osv;
        }


        public String getMt() {
            return mt;
        }

        public String getOaid() {
            return oaid;
        }

        public String getOs() {
            return os;
        }

        public String getOsv() {
            return osv;
        }

        public void setMt(String mt) {
            this.mt = mt;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        @Override
        public String toString() {
            return "deviceInfo{" +
                    "oaid='" + oaid + '\'' +
                    ", mt='" + mt + '\'' +
                    ", os='" + os + '\'' +
                    ", osv='" + osv + '\'' +
                    '}';
        }
    }

    /**
     * spaceCode has no getter or setter: it is set only by the constructor and read only by
     * toString.
     */
    public static class ProductInfo {
        private String code;
        private String spaceCode;
        private String channel;
        private String versionCode;

         /**
          * Argument order is code, spaceCode, channel, versionCode; all four are Strings,
          * versionCode included, so swapped arguments still compile.
          */
         public ProductInfo(String code, String spaceCode, String channel, String versionCode) {
            this.code = code;
            this.spaceCode = spaceCode;
            this.channel = channel;
            this.versionCode = versionCode;
        }


        public String getChannel() {
            return channel;
        }

        public String getCode() {
            return code;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            return "ProductInfo{" +
                    "code='" + code + '\'' +
                    ", spaceCode='" + spaceCode + '\'' +
                    ", channel='" + channel + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    '}';
        }
    }
}
