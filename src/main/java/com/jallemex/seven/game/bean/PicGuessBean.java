/*
 * Holds one picture choice in the guessing game: its image string and a flag, where 1 marks the
 * correct answer.
 */
package com.jallemex.seven.game.bean;

public class PicGuessBean {
    private String img;
    private int flag;//1 正确答案

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
