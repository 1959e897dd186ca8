package com.velreren.zt.live.player.model;

/**
 * One way to buy a live: product id, price (in cents) and type.
 */
public class BuyItem {
    private String pid;
    private int price;
    private int type;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
