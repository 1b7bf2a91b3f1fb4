/*
 * Holds a Result string and a single Baby record; Baby is the element type that BabyListBean and
 * CreateBabyBean also use for their baby data. Each getter and setter passes its value through
 * unchanged, with no checks.
 */
package com.telrivia.bean.httpResponseBean;

public class DefaultBabyBean implements BaseResponseBean{

    /**
     * The field and the nested class share the name Baby; getBaby and setBaby read and write this
     * field.
     */
    Baby Baby;
    String Result;

    public Baby getBaby() {
        return Baby;
    }

    public String getResult() {
        return Result;
    }

    public void setBaby(Baby baby) {
        Baby = baby;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * Non-static, so other classes that hold it, such as BabyListBean, still need a
     * DefaultBabyBean instance to create one with new.
     */
    public class Baby{

        /**
         * no is an int and reads 0 when unset, as does gender.
         */
        int no;
        String baby_name;
        String image_path;
        String birth;
        String baby_id;
        int gender;
        String user_id;

        public String getBaby_id() {
            return baby_id;
        }

        public String getBaby_name() {
            return baby_name;
        }

        public String getBirth() {
            return birth;
        }

        public int getGender() {
            return gender;
        }

        public String getImage_path() {
            return image_path;
        }

        public int getNo() {
            return no;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setBaby_id(String baby_id) {
            this.baby_id = baby_id;
        }

        public void setBaby_name(String baby_name) {
            this.baby_name = baby_name;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
