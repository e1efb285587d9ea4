/*
 * Public-field reply holder: the top level carries a code, a message and a category list, and each
 * GameClassBean nests its own game list. Missing lists stay null, so readers must check them.
 */
package com.lenovo.browser.minigame.model;

import java.io.Serializable;
import java.util.List;

/** Reply of the game category library (Gson by field name): the categories with their games. */
public class LeGameClassLibBean implements Serializable {
    public int code;
    public String message;
    public List<GameClassBean> data;

    public static class GameClassBean implements Serializable {
        public String id;
        public String name;
        public List<LeGameBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<LeGameBean> getChildren() {
            return children;
        }
    }
}
