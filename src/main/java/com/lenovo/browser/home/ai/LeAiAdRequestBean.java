/*
 * Holds the data for an ad request: the top-level id, api_ver, tmax and https, plus four nested
 * parts (imp, app, device, user). Each part is a Serializable value holder filled only through its
 * constructor. There are no setters or getters, so values are fixed at construction. Java
 * serialization writes the fields by name, so renaming one changes the serialized form.
 */
package com.lenovo.browser.home.ai;

import java.io.Serializable;
import java.util.List;

public class LeAiAdRequestBean implements Serializable {
    private String id;
    private String api_ver;
    private int tmax;
    private boolean https;
    private impBean imp;
    private appBean app;
    private deviceBean device;
    private userBean user;

    public LeAiAdRequestBean(String id, String api_ver, int tmax, boolean https, impBean imp, appBean app, deviceBean device, userBean user) {
        this.id = id;
        this.api_ver = api_ver;
        this.tmax = tmax;
        this.https = https;
        this.imp = imp;
        this.app = app;
        this.device = device;
        this.user = user;
    }

    /**
     * The nested beans don't override toString, so imp, app, device and user print as the default
     * class-and-hash string, and a null part prints as null.
     */
    @Override
    public String toString() {
        return "LeAiAdRequestBean{" +
                "id='" + id + '\'' +
                ", api_ver='" + api_ver + '\'' +
                ", tmax=" + tmax +
                ", https=" + https +
                ", imp=" + imp +
                ", app=" + app +
                ", device=" + device +
                ", user=" + user +
                '}';
    }

    /**
     * Describes the placement with an id, a slot_id and an int slot_type, all set once.
     */
    public static class impBean implements Serializable {
        private String id;
        private String slot_id;
        private int slot_type;

        public impBean(String id, String slot_id, int slot_type) {
            this.id = id;
            this.slot_id = slot_id;
            this.slot_type = slot_type;
        }
    }

    /**
     * All four app values are strings, set once and never changed.
     */
    public static class appBean implements Serializable {
        private String id;
        private String name;
        private String ver;
        private String bundle;

        public appBean(String id, String name, String ver, String bundle) {
            this.id = id;
            this.name = name;
            this.ver = ver;
            this.bundle = bundle;
        }
    }

    /**
     * Constructor arguments don't follow the field order: oaid is the third argument, right after
     * ip, though it is declared last. Callers must pass it in that position, and w and h come as
     * ints after osv.
     */
    public static class deviceBean implements Serializable {
        private String ua;
        private String ip;
        private String dpid;
        private String mac;
        private String make;
        private String model;
        private int os;
        private String osv;
        private int w;
        private int h;
        private int connection_type;
        private int device_type;
        private String idfa;
        private String store_ver;
        private String sn;
        private String oaid;

        public deviceBean(String ua, String ip, String oaid, String dpid, String mac, String make, String model, int os, String osv, int w, int h, int connection_type, int device_type) {
            this.ua = ua;
            this.ip = ip;
            this.oaid = oaid;
            this.dpid = dpid;
            this.mac = mac;
            this.make = make;
            this.model = model;
            this.os = os;
            this.osv = osv;
            this.w = w;
            this.h = h;
            this.connection_type = connection_type;
            this.device_type = device_type;
        }
    }

    /**
     * Keeps the list reference exactly as passed, so later changes the caller makes to that list
     * show up here.
     */
    public static class userBean implements Serializable {
        private List<String> applist;

        public userBean(List<String> applist) {
            this.applist = applist;
        }
    }
}
