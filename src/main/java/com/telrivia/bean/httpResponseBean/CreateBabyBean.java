/*
 * Holds the Result string and one baby record; that record is typed as DefaultBabyBean.Baby, so it
 * also carries that type's int no. The nested Baby class declared in this file is a separate type
 * with the same fields except no, and it is not the type of the baby field.
 */
package com.telrivia.bean.httpResponseBean;

public class CreateBabyBean implements BaseResponseBean {

    String Result;
    DefaultBabyBean.Baby baby;

    public DefaultBabyBean.Baby getBaby() {
        return baby;
    }

    public String getResult() {
        return Result;
    }

    public void setBaby(DefaultBabyBean.Baby baby) {
        this.baby = baby;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * Being non-static, it needs an enclosing CreateBabyBean instance to be constructed.
     */
    public class Baby{

        String baby_name;
        String image_path;
        String birth;
        String baby_id;
        /**
         * An int that reads 0 when never set.
         */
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

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
