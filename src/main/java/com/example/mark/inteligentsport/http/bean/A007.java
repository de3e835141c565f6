/*
 * Request for a007 that holds the editable user details, all as strings, on top of whatever
 * BaseCmd adds. Each field is the lower-case counterpart of an A001_Rec field, except F_photo,
 * which stands where A001_Rec has F_PHOTOURL. A001_Rec's F_PPAMT and FF_HOBBYNAME have no
 * counterpart here. Every field starts null, so only the values set before use hold data.
 */
package com.example.mark.inteligentsport.http.bean;

/** a007 修改用户信息 请求 */
public class A007 extends BaseCmd {
    private String F_hobby;
    private String F_birthday;
    private String F_nickname;
    private String F_height;
    private String F_weight;
    private String F_sex;
    private String F_carnumber;
    private String F_name;
    private String F_photo;

    public String getF_hobby() {
        return F_hobby;
    }

    public void setF_hobby(String F_hobby) {
        this.F_hobby = F_hobby;
    }

    public String getF_birthday() {
        return F_birthday;
    }

    public void setF_birthday(String F_birthday) {
        this.F_birthday = F_birthday;
    }

    public String getF_nickname() {
        return F_nickname;
    }

    public void setF_nickname(String F_nickname) {
        this.F_nickname = F_nickname;
    }

    public String getF_height() {
        return F_height;
    }

    public void setF_height(String F_height) {
        this.F_height = F_height;
    }

    public String getF_weight() {
        return F_weight;
    }

    public void setF_weight(String F_weight) {
        this.F_weight = F_weight;
    }

    public String getF_sex() {
        return F_sex;
    }

    public void setF_sex(String F_sex) {
        this.F_sex = F_sex;
    }

    public String getF_carnumber() {
        return F_carnumber;
    }

    public void setF_carnumber(String F_carnumber) {
        this.F_carnumber = F_carnumber;
    }

    public String getF_name() {
        return F_name;
    }

    public void setF_name(String F_name) {
        this.F_name = F_name;
    }

    public String getF_photo() {
        return F_photo;
    }

    public void setF_photo(String F_photo) {
        this.F_photo = F_photo;
    }
}
