/*
 * Plain holder for three ints, id, headPic and name, with a no-argument constructor, setters and
 * an all-fields constructor; nothing here interprets the values.
 */
package com.lenovo.webkit.video;

public class LeVideoShareBean {
    private int id;
    private int headPic;
    private int name;

    public LeVideoShareBean() {
    }

    public int getHeadPic() {
        return headPic;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public void setHeadPic(int headPic) {
        this.headPic = headPic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(int name) {
        this.name = name;
    }

    public LeVideoShareBean(int id, int headPic, int name) {
        this.id = id;
        this.headPic = headPic;
        this.name = name;
    }
}
